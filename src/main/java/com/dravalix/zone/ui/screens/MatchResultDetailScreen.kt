/*
 * Shows one match's result rows. The match is looked up in the view model's list by id or
 * tournament id, and it is reloaded from the backend when the id is numeric.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.ui.components.BackListScreen
import com.dravalix.zone.ui.components.InfoCard
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** A completed match's results: rank, player, kills and prize. */
@Composable
fun MatchResultDetailScreen(viewModel: AppViewModel, matchId: String, onBack: () -> Unit) {
    val matches by viewModel.matches.collectAsState()
    // A non-numeric id skips the detail load, so the screen then depends on the list already
    // holding that match.
    LaunchedEffect(matchId) { matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) } }
    // Keyed on the matches list, so the lookup runs again whenever a detail load replaces that
    // match.
    val match = remember(matches, matchId) { viewModel.findMatch(matchId) }
    BackListScreen("Match results", onBack, match?.results.orEmpty(), if (match == null) "Loading…" else "Results are not out yet.") {
        InfoCard("#${it.rank} ${it.playerName}", "Kills: ${it.kills}", trailing = CoinConfig.formatCoins(it.prize))
    }
}
