/*
 * Shows the matches of one game, or of every game when the id is "all", under a balance line with
 * an add-money button. The matches are split by status into Live, Upcoming and Results tabs.
 * Games, matches and balance come from view model flows that are refreshed once on entry. The
 * three filtered lists, the tab index and the error state go to MatchesScreenTabContent, which
 * builds the tab body. MatchEmptyState and GameCompletedMatchCard provide the empty-tab view and
 * the finished-match card.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.unit.dp
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.data.model.Match
import com.dravalix.zone.data.model.MatchStatus
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.components.InfoCard
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** One game's matches ("all" = every game) in Live / Upcoming / Results tabs, under the balance. */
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
    // Index 1 (Upcoming) is the opening tab, and rememberSaveable keeps the chosen tab across
    // configuration changes.
    val selectedTab = rememberSaveable { mutableIntStateOf(1) }
    LaunchedEffect(Unit) { viewModel.refreshGamesAndMatches() }
    // The list is filtered again on every recomposition from the latest matches. For example, with
    // "all" every LIVE match goes to the Live tab; otherwise only those whose gameId equals
    // initialGameId do.
    fun byStatus(status: MatchStatus) = matches.filter { it.status == status && (initialGameId == "all" || it.gameId == initialGameId) }
    Column {
        // The title falls back to "Matches" for "all", or until the games list holds this id.
        DravalixBackTopBar(games.firstOrNull { it.id == initialGameId }?.name ?: "Matches", onBack)
        Row(Modifier.padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Balance: ${CoinConfig.formatCoins(balance)}", Modifier.weight(1f))
            OutlinedButton(onAddMoneyClick) { Text("Add money") }
        }
        TabRow(selectedTab.intValue) {
            listOf("Live", "Upcoming", "Results").forEachIndexed { index, label ->
                Tab(selectedTab.intValue == index, { selectedTab.intValue = index }, text = { Text(label) })
            }
        }
        // The call returns the tab body, which the trailing () composes at once. The arguments are
        // positional, so their order must match the builder's parameters.
        MatchesScreenTabContent(
            byStatus(MatchStatus.COMPLETED), onMatchResultClick, byStatus(MatchStatus.LIVE), onMatchClick,
            onJoinMatchClick, byStatus(MatchStatus.UPCOMING), selectedTab, viewModel.errorMessage.collectAsState(),
        )()
    }
}

/** Icon, title and subtitle shown when a tab has no matches. */
@Composable
internal fun MatchEmptyState(icon: ImageVector, title: String, subtitle: String) {
    Column(Modifier.padding(32.dp)) {
        Icon(icon, null)
        Text(title)
        Text(subtitle)
    }
}

/** A completed match in the Results tab; tapping it opens its results. */
@Composable
internal fun GameCompletedMatchCard(match: Match, onViewResultsClick: () -> Unit) {
    // Takes the rank-1 result, so a match with no results shows an empty line instead of a winner.
    val winner = match.results.firstOrNull { it.rank == 1 }?.let { "Winner: ${it.playerName}" }.orEmpty()
    InfoCard(match.title, "${match.gameName} · ${match.scheduledAt}", winner, trailing = "View results", onClick = onViewResultsClick)
}
