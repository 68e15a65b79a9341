/*
 * Shows one match's details from an AppViewModel. MatchDetailScreen collects the match list, asks
 * the view model to load details when the id is numeric, and looks the match up. It keeps the
 * joined flag, the typed in-game name and the selected tab in remembered state, then passes those
 * holders to MatchDetailContent. MatchDetailContent lays out a scrolling column of cards: header,
 * slot progress, prize lines, name editor, room credentials and a Rules/Info tab pair. Saving a
 * name goes through viewModel.saveInGameName, while the view model's isLoading and errorMessage
 * disable Save and show an error line.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.ScrollState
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.data.MatchDisplay
import com.dravalix.zone.ui.components.DravalixBackTopBar

/**
 * Takes State holders rather than plain values, so the .value reads below tie this function's
 * recomposition to those states. The cards appear in a fixed order, and optional cards bring their
 * own spacers.
 */
@Composable
private fun MatchDetailContent(
    scrollState: ScrollState,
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
        // Splits the prize text by line, trims each line and drops blank ones. For example, "1st:
        // 500\n\n 2nd: 200 " gives ["1st: 500", "2nd: 200"]. An empty or all-blank string gives an
        // empty list, so the prize card and its spacer are both skipped.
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
        // The name editor needs both a joined player and an UPCOMING match. Its trailing spacer
        // sits inside the branch, so a hidden editor leaves no double gap.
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
        // When the player has not joined, the id and password are passed as blank. The in-game
        // name prefers the typed text, then the saved myInGameName, then a dash. For example,
        // typed "" with saved "Ace" shows "Ace", and an all-space input counts as blank.
        RoomCredentialsCard(
            isJoined = isJoined.value,
            roomId = if (isJoined.value) match.roomId else "",
            roomPassword = if (isJoined.value) match.roomPassword else "",
            ingameName =
                gameNameInput.value.ifBlank { match.myInGameName }
                    .ifBlank { "—" },
        )
        Spacer(Modifier.height(12.dp))
        // Only index 1 shows the info card; every other value falls to the rules card in the else
        // branch.
        TabRow(
            selectedTabIndex = detailTab.intValue,
            containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f),
        ) {
            DetailTabsContent(detailTab = detailTab)
        }
        Spacer(Modifier.height(10.dp))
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
        // The null check guards the !! read that follows.
        if (errorMessage.value != null) {
            Spacer(Modifier.height(8.dp))
            Text(errorMessage.value!!, color = Danger, fontSize = 12.sp)
        }
        // Adds fixed empty room below the last card inside the scroll.
        Spacer(Modifier.height(88.dp))
    }
}

/** A match's details, with Join (upcoming, not yet joined), Wallet and Add money at the bottom. */
@Composable
fun MatchDetailScreen(
    viewModel: AppViewModel,
    matchId: String,
    onBack: () -> Unit,
    onJoinClick: () -> Unit,
    onWalletClick: () -> Unit,
    onAddMoneyClick: () -> Unit,
) {
    // Collecting the list as state makes the lookup below rerun whenever the list is replaced.
    val matches by viewModel.matches.collectAsState()
    // Keyed on matchId, so this runs once per id. A non-numeric id skips the load, and the match
    // can then come only from the list already held.
    LaunchedEffect(matchId) { matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) } }
    // Recomputed when either key changes. A null result shows the loading text instead of the
    // content.
    val match = remember(matches, matchId) { viewModel.findMatch(matchId) }
    val joined = match?.isRegistered == true
    // Keyed on joined, so a refreshed match that becomes registered re-seeds the flag.
    val isJoined = remember(joined) { mutableStateOf(joined) }
    // These two are not keyed, so typed text and the chosen tab survive list updates.
    val gameNameInput = remember { mutableStateOf("") }
    val detailTab = remember { mutableIntStateOf(0) }
    Scaffold(
        topBar = { DravalixBackTopBar(match?.title ?: "Match", onBack) },
        bottomBar = {
            Row(Modifier.padding(12.dp), Arrangement.spacedBy(8.dp)) {
                // Uses joined rather than isJoined. A null match disables the button, because null
                // status never equals UPCOMING.
                Button(onJoinClick, enabled = match?.status == MatchStatus.UPCOMING && !joined) { Text(if (joined) "Joined" else "Join") }
                OutlinedButton(onWalletClick) { Text("Wallet") }
                OutlinedButton(onAddMoneyClick) { Text("Add money") }
            }
        },
    ) { padding ->
        if (match == null) Text("Loading match…", Modifier.padding(padding).padding(16.dp))
        else Box(Modifier.padding(padding)) {
            // Progress is joinedPlayers / totalPlayers, or 0 when the total is not positive. For
            // example, 30 of 48 gives 0.625 progress and 18 slots left. Slots left is the plain
            // difference.
            val total = match.totalPlayers
            MatchDetailContent(
                rememberScrollState(), match, if (total > 0) match.joinedPlayers.toFloat() / total else 0f, total - match.joinedPlayers, isJoined,
                gameNameInput, matchId, viewModel, viewModel.isLoading.collectAsState(), detailTab, match.rules, viewModel.errorMessage.collectAsState(),
            )
        }
    }
}

@Composable
private fun MatchHeaderContent(match: Match) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(match.title, fontSize = 18.sp)
        Text("${match.gameName} · ${match.matchMode}")
        // Turns the enum name into capitalised lowercase, e.g. UPCOMING becomes "Upcoming".
        Text("${match.scheduledAt} · ${match.status.name.lowercase().replaceFirstChar { it.uppercase() }}")
    }
}

/** Saves a joined player's in-game name. */
@Composable
private fun JoinContent(match: Match, gameNameInput: MutableState<String>, matchId: String, viewModel: AppViewModel, isLoading: State<Boolean>) {
    Column(Modifier.padding(14.dp)) {
        Text("In-game name")
        OutlinedTextField(
            gameNameInput.value, { gameNameInput.value = it }, Modifier.fillMaxWidth(),
            placeholder = { Text(match.myInGameName.ifBlank { "Your in-game name" }) }, singleLine = true,
        )
        // Sends the trimmed text. The button is enabled only for non-blank input while no load is
        // running.
        Button({ viewModel.saveInGameName(matchId, gameNameInput.value.trim()) }, enabled = gameNameInput.value.isNotBlank() && !isLoading.value) {
            Text("Save")
        }
    }
}

/** Room id and password, shown only to joined players. */
@Composable
private fun RoomCredentialsCard(isJoined: Boolean, roomId: String, roomPassword: String, ingameName: String) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(14.dp)) {
            Text("Room details")
            if (isJoined) {
                // A blank id or password is shown as "Shared before start".
                InfoRow(null, "Room ID", roomId.ifBlank { "Shared before start" })
                InfoRow(null, "Password", roomPassword.ifBlank { "Shared before start" })
                InfoRow(null, "In-game name", ingameName)
            } else {
                Text("Join to see room details")
            }
        }
    }
}

/** Tab 0 shows the rules, tab 1 the match info. */
@Composable
private fun DetailTabsContent(detailTab: MutableIntState) {
    // Selected for any index other than 1, which matches the content branch's else case.
    Tab(detailTab.intValue != 1, { detailTab.intValue = 0 }, text = { Text("Rules") })
    Tab(detailTab.intValue == 1, { detailTab.intValue = 1 }, text = { Text("Info") })
}

@Composable
private fun MatchInfoContent(match: Match) {
    Column(Modifier.padding(14.dp)) {
        // Shows "Free" when MatchDisplay says so; otherwise the fee goes through the same coin
        // formatting as the prize pool.
        InfoRow(null, "Entry fee", if (MatchDisplay.isFreeMatch(match)) "Free" else CoinConfig.formatCoins(match.entryFee))
        InfoRow(null, "Prize pool", CoinConfig.formatCoins(match.prizePool))
        InfoRow(null, "Schedule", match.scheduledAt)
    }
}

@Composable
private fun GameRulesContent(gameRules: List<String>) {
    Column(Modifier.fillMaxWidth().padding(14.dp)) {
        Text("Rules")
        if (gameRules.isEmpty()) Text("No rules listed for this match.")
        // Rules are numbered from 1. An empty list shows only the message, since the loop draws
        // nothing.
        gameRules.forEachIndexed { i, rule -> Text("${i + 1}. $rule") }
    }
}

/** A label and its value on one row, after the icon if any. */
@Composable
internal fun InfoRow(icon: ImageVector?, label: String, value: String) {
    // The label's weight(1f) takes the spare width and pushes the value to the row's end. A null
    // icon draws nothing.
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
        icon?.let { Icon(it, null) }
        Text(label, Modifier.weight(1f))
        Text(value)
    }
}
