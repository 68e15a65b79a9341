package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dravalix.zone.data.model.Match
import com.dravalix.zone.data.model.MatchStatus
import com.dravalix.zone.ui.theme.Danger
import com.dravalix.zone.ui.viewmodel.AppViewModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MeetingRoom
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.theme.Gray600
import com.dravalix.zone.ui.theme.Red600

/**
 * All mutable state arrives as holders owned by the caller, so this composable reads and writes it
 * without keeping any of its own.
 */
@Composable
private fun MatchDetailContent(
    scrollState: androidx.compose.foundation.ScrollState,
    match: Match,
    progress: Float,
    slotsLeft: Int,
    isJoined: MutableState<Boolean>,
    gameNameInput: MutableState<String>,
    matchId: String,
    viewModel: AppViewModel,
    isLoading: State<Boolean>,
    detailTab: MutableIntState,
    gameRules: List<String>,
    errorMessage: State<String?>,
) {
    // The caller owns the scroll state, which keeps the scroll position across recompositions of
    // this content.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(horizontal = 16.dp),
    ) {
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        ) {
            MatchHeaderContent(match = match)
        }
        Spacer(Modifier.height(12.dp))
        Card(
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        ) {
            MatchDetailInfoContent(
                match = match,
                progress = progress,
                slotsLeft = slotsLeft,
            )
        }
        // Splits the prize text into non-empty trimmed lines, e.g. "1st: 100\n\n  2nd: 50 " gives
        // ["1st: 100", "2nd: 50"]. If nothing is left, the prize card and its spacer are skipped.
        val prizeLines =
            match.prizeDistribution
                .lines()
                .map { it.trim() }
                .filter { it.isNotEmpty() }
        if (prizeLines.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            Card(
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                PrizeDetailsContent(prizeDetailLines = prizeLines)
            }
        }
        Spacer(Modifier.height(12.dp))
        // This card carries its own trailing spacer, so the gap above the credentials card stays
        // the same whether or not it is shown.
        if (isJoined.value && match.status == MatchStatus.UPCOMING) {
            Card(
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                JoinContent(
                    match = match,
                    gameNameInput = gameNameInput,
                    matchId = matchId,
                    viewModel = viewModel,
                    isLoading = isLoading,
                )
            }
            Spacer(Modifier.height(12.dp))
        }
        // Room ID and password are blanked unless joined. The in-game name falls back from typed
        // input to match.myInGameName, then to "—"; whitespace-only values count as blank at each
        // step.
        RoomCredentialsCard(
            isJoined = isJoined.value,
            roomId = if (isJoined.value) match.roomId else "",
            roomPassword = if (isJoined.value) match.roomPassword else "",
            ingameName =
                gameNameInput.value.ifBlank { match.myInGameName }
                    .ifBlank { "—" },
        )
        Spacer(Modifier.height(12.dp))
        TabRow(
            selectedTabIndex = detailTab.intValue,
            containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f),
        ) {
            DetailTabsContent(detailTab = detailTab)
        }
        Spacer(Modifier.height(10.dp))
        // Only index 1 shows match info; every other index, including 0, shows the rules.
        if (detailTab.intValue == 1) {
            Card(
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                MatchInfoContent(match = match)
            }
        } else {
            Card(
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                GameRulesContent(gameRules = gameRules)
            }
        }
        if (errorMessage.value != null) {
            Spacer(Modifier.height(8.dp))
            Text(errorMessage.value!!, color = Danger, fontSize = 12.sp)
        }
        Spacer(Modifier.height(88.dp))
    }
}

/**
 * Loads the match and builds the holders MatchDetailContent reads; the bottom bar joins (an
 * upcoming match not yet joined), opens the wallet or adds money.
 */
@Composable
fun MatchDetailScreen(
    viewModel: AppViewModel,
    matchId: String,
    onBack: () -> Unit,
    onJoinClick: () -> Unit,
    onWalletClick: () -> Unit,
    onAddMoneyClick: () -> Unit,
) {
    val matches by viewModel.matches.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()
    val errorMessage = viewModel.errorMessage.collectAsState()
    LaunchedEffect(matchId) { matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) } }
    val match = remember(matches, matchId) { viewModel.findMatch(matchId) }
    val isJoined = remember(match?.isRegistered) { mutableStateOf(match?.isRegistered == true) }
    val gameNameInput = remember { mutableStateOf("") }
    val detailTab = remember { mutableIntStateOf(0) }
    val scrollState = rememberScrollState()
    Scaffold(
        topBar = { DravalixBackTopBar(match?.title ?: "Match", onBack) },
        bottomBar = {
            Surface(shadowElevation = 6.dp) {
                Row(Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(
                        onClick = onJoinClick,
                        enabled = match?.status == MatchStatus.UPCOMING && !isJoined.value,
                        colors = ButtonDefaults.buttonColors(containerColor = Red600),
                    ) { Text(if (isJoined.value) "Joined" else "Join") }
                    OutlinedButton(onClick = onWalletClick) { Text("Wallet") }
                    OutlinedButton(onClick = onAddMoneyClick) { Text("Add money") }
                }
            }
        },
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            if (match == null) {
                Text("Loading match…", Modifier.align(Alignment.Center), color = Gray600)
            } else {
                val total = match.totalPlayers
                MatchDetailContent(
                    scrollState = scrollState,
                    match = match,
                    progress = if (total > 0) match.joinedPlayers.toFloat() / total else 0f,
                    slotsLeft = total - match.joinedPlayers,
                    isJoined = isJoined,
                    gameNameInput = gameNameInput,
                    matchId = matchId,
                    viewModel = viewModel,
                    isLoading = isLoading,
                    detailTab = detailTab,
                    gameRules = match.rules,
                    errorMessage = errorMessage,
                )
            }
        }
    }
}

@Composable
private fun MatchHeaderContent(match: Match) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(match.title, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text("${match.gameName} · ${match.matchMode}", fontSize = 13.sp, color = Gray600)
        Text("${match.scheduledAt} · ${match.status.name.lowercase().replaceFirstChar { it.uppercase() }}", fontSize = 13.sp, color = Gray600)
    }
}

/** In-game name field for a joined player; Save sends it to the backend. */
@Composable
private fun JoinContent(
    match: Match,
    gameNameInput: MutableState<String>,
    matchId: String,
    viewModel: AppViewModel,
    isLoading: State<Boolean>,
) {
    Column(Modifier.fillMaxWidth().padding(14.dp)) {
        Text("In-game name", fontSize = 15.sp, fontWeight = FontWeight.Bold)
        OutlinedTextField(
            value = gameNameInput.value,
            onValueChange = { gameNameInput.value = it },
            placeholder = { Text(match.myInGameName.ifBlank { "Your in-game name" }) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(8.dp))
        Button(
            onClick = { viewModel.saveInGameName(matchId, gameNameInput.value.trim()) },
            enabled = gameNameInput.value.isNotBlank() && !isLoading.value,
        ) { Text("Save") }
    }
}

/** Room id and password, shown only to joined players. */
@Composable
private fun RoomCredentialsCard(isJoined: Boolean, roomId: String, roomPassword: String, ingameName: String) {
    Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(Modifier.fillMaxWidth().padding(14.dp)) {
            Text("Room details", fontSize = 15.sp, fontWeight = FontWeight.Bold)
            if (isJoined) {
                InfoRow(Icons.Filled.MeetingRoom, "Room ID", roomId.ifBlank { "Shared before start" })
                InfoRow(Icons.Filled.Lock, "Password", roomPassword.ifBlank { "Shared before start" })
                InfoRow(Icons.Filled.Person, "In-game name", ingameName)
            } else {
                Text("Join to see room details", fontSize = 13.sp, color = Gray600)
            }
        }
    }
}

/** Tab 0 shows the rules, tab 1 the match info. */
@Composable
private fun DetailTabsContent(detailTab: MutableIntState) {
    Tab(selected = detailTab.intValue != 1, onClick = { detailTab.intValue = 0 }, text = { Text("Rules") })
    Tab(selected = detailTab.intValue == 1, onClick = { detailTab.intValue = 1 }, text = { Text("Info") })
}

/** Fee, prize pool and schedule; game, mode, map and slots are in MatchDetailInfoContent above. */
@Composable
private fun MatchInfoContent(match: Match) {
    Column(Modifier.fillMaxWidth().padding(14.dp)) {
        InfoRow(Icons.Filled.Payments, "Entry fee", if (match.entryFee > 0) CoinConfig.formatCoins(match.entryFee) else "Free")
        InfoRow(Icons.Filled.EmojiEvents, "Prize pool", CoinConfig.formatCoins(match.prizePool))
        InfoRow(Icons.Filled.Schedule, "Schedule", match.scheduledAt)
    }
}

@Composable
private fun GameRulesContent(gameRules: List<String>) {
    Column(Modifier.fillMaxWidth().padding(14.dp)) {
        Text("Rules", fontSize = 15.sp, fontWeight = FontWeight.Bold)
        if (gameRules.isEmpty()) Text("No rules listed for this match.", fontSize = 13.sp, color = Gray600)
        gameRules.forEachIndexed { i, rule -> Text("${i + 1}. $rule", Modifier.padding(vertical = 3.dp), fontSize = 13.sp) }
    }
}

/** An icon, a label and its value on one row. */
@Composable
internal fun InfoRow(icon: ImageVector, label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, tint = Gray600, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(label, Modifier.weight(1f), fontSize = 13.sp, color = Gray600)
        Text(value, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}
