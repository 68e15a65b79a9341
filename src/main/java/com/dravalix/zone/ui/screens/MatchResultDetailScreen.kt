package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.theme.Gray600
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** A completed match's title, prize pool and results table (rank, player, kills, prize). */
@Composable
fun MatchResultDetailScreen(viewModel: AppViewModel, matchId: String, onBack: () -> Unit) {
    val matches by viewModel.matches.collectAsState()
    LaunchedEffect(matchId) { matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) } }
    val match = remember(matches, matchId) { viewModel.findMatch(matchId) }
    Scaffold(topBar = { DravalixBackTopBar("Match results", onBack) }) { padding ->
        LazyColumn(
            Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                Text(match?.title ?: "Loading…", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                if (match != null) Text("Prize pool ${CoinConfig.formatCoins(match.prizePool)}", color = Gray600)
            }
            item { ResultRow("#", "Player", "Kills", "Prize", FontWeight.Bold) }
            items(match?.results.orEmpty()) {
                HorizontalDivider()
                ResultRow("${it.rank}", it.playerName, "${it.kills}", CoinConfig.formatCoins(it.prize))
            }
            if (match != null && match.results.isEmpty()) item { Text("Results are not out yet.", color = Gray600) }
        }
    }
}

@Composable
private fun ResultRow(rank: String, player: String, kills: String, prize: String, weight: FontWeight = FontWeight.Normal) {
    Row(Modifier.fillMaxWidth()) {
        Text(rank, Modifier.width(32.dp), fontWeight = weight)
        Text(player, Modifier.weight(1f), fontWeight = weight)
        Text(kills, Modifier.width(56.dp), fontWeight = weight)
        Text(prize, Modifier.width(80.dp), fontWeight = weight)
    }
}
