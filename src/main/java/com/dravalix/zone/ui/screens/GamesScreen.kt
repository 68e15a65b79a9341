/*
 * Lists every game from the view model, fetching once on open if the list is empty, and passes a
 * tapped game's id to the caller.
 */
package com.dravalix.zone.ui.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.dravalix.zone.ui.components.BackListScreen
import com.dravalix.zone.ui.components.InfoCard
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** Every game of every hub, opened from Home's "All games"; a game opens its matches. */
@Composable
fun GamesScreen(viewModel: AppViewModel, onGameClick: (String) -> Unit) {
    val games by viewModel.games.collectAsState()
    // The route has no back callback, so the arrow does what the system back does.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Runs once per entry into composition. A list that is already loaded is shown without
    // fetching again.
    LaunchedEffect(Unit) { if (games.isEmpty()) viewModel.refreshGamesAndMatches() }
    // The dispatcher owner can be absent, and then the arrow does nothing.
    BackListScreen("All Games", { backDispatcher?.onBackPressed() }, games, "No games yet") { game ->
        InfoCard(game.name, onClick = { onGameClick(game.id) })
    }
}
