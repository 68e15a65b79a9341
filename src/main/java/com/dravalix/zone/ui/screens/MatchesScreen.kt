package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.data.model.Match
import com.dravalix.zone.data.model.MatchStatus
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.theme.Gray600
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel

/**
 * One game's matches ("all" = every game) in Live / Upcoming / Results tabs, with the balance and
 * an add-money shortcut above them.
 */
@Composable
fun MatchesScreen(
    viewModel: AppViewModel,
    initialGameId: String,
    onMatchClick: (String) -> Unit,
    onJoinMatchClick: (String) -> Unit,
    onMatchResultClick: (String) -> Unit,
    onAddMoneyClick: () -> Unit,
    onBack: () -> Unit,
) {
    val games by viewModel.games.collectAsState()
    val matches by viewModel.matches.collectAsState()
    val balance by viewModel.balance.collectAsState()
    val errorMessage = viewModel.errorMessage.collectAsState()
    val selectedTab = rememberSaveable { mutableIntStateOf(1) }
    LaunchedEffect(Unit) { viewModel.refreshGamesAndMatches() }

    val gameMatches = matches.filter { initialGameId == "all" || it.gameId == initialGameId }
    fun byStatus(status: MatchStatus) = gameMatches.filter { it.status == status }
    Scaffold(topBar = { DravalixBackTopBar(games.firstOrNull { it.id == initialGameId }?.name ?: "Matches", onBack) }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("Balance: ${CoinConfig.formatCoins(balance)}", fontWeight = FontWeight.SemiBold)
                OutlinedButton(onClick = onAddMoneyClick) { Text("Add money") }
            }
            TabRow(selectedTabIndex = selectedTab.intValue) {
                listOf("Live", "Upcoming", "Results").forEachIndexed { index, label ->
                    Tab(selected = selectedTab.intValue == index, onClick = { selectedTab.intValue = index }, text = { Text(label) })
                }
            }
            MatchesScreenTabContent(
                byStatus(MatchStatus.COMPLETED), onMatchResultClick, byStatus(MatchStatus.LIVE), onMatchClick,
                onJoinMatchClick, byStatus(MatchStatus.UPCOMING), selectedTab, errorMessage,
            )()
        }
    }
}

/** Centred icon, title and subtitle shown when a tab has no matches. */
@Composable
internal fun MatchEmptyState(icon: ImageVector, title: String, subtitle: String) {
    Column(Modifier.fillMaxSize().padding(32.dp), Arrangement.Center, Alignment.CenterHorizontally) {
        Icon(icon, contentDescription = null, tint = Gray600, modifier = Modifier.size(40.dp))
        Spacer(Modifier.height(10.dp))
        Text(title, fontWeight = FontWeight.SemiBold)
        Text(subtitle, fontSize = 12.sp, color = Gray600)
    }
}

/** A completed match in the Results tab; the button opens its results. */
@Composable
internal fun GameCompletedMatchCard(match: Match, onHowToPlayClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(Modifier.padding(14.dp)) {
            Text(match.title, fontWeight = FontWeight.Bold, fontSize = 15.sp)
            Text("${match.gameName} · ${match.scheduledAt}", fontSize = 12.sp, color = Gray600)
            // The winner is the rank-1 row, when results are in.
            match.results.firstOrNull { it.rank == 1 }?.let { Text("Winner: ${it.playerName}", fontSize = 13.sp) }
            Spacer(Modifier.height(8.dp))
            Button(onClick = onHowToPlayClick, colors = ButtonDefaults.buttonColors(containerColor = Red600)) { Text("View results") }
        }
    }
}
