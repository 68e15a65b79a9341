/*
 * Shows one hub's games by filtering the shared games list on hubId, with the title taken from the
 * matching entry in gameHubs.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.dravalix.zone.ui.components.BackListScreen
import com.dravalix.zone.ui.components.InfoCard
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** The games of one hub, titled with the hub's name; a game opens its matches. */
@Composable
fun HubGamesScreen(viewModel: AppViewModel, hubId: String, onBack: () -> Unit, onGameClick: (String) -> Unit) {
    val games by viewModel.games.collectAsState()
    val hubs by viewModel.gameHubs.collectAsState()
    LaunchedEffect(Unit) { if (games.isEmpty()) viewModel.refreshGamesAndMatches() }
    // Falls back to "Games" while hubs are not loaded or when no hub has this id.
    val title = hubs.firstOrNull { it.id == hubId }?.name ?: "Games"
    // The refresh check looks at the unfiltered list. So when games are loaded but none belong to
    // this hub, the empty text shows and no refresh runs.
    BackListScreen(title, onBack, games.filter { it.hubId == hubId }, "No games in this hub yet") { game ->
        InfoCard(game.name, onClick = { onGameClick(game.id) })
    }
}
