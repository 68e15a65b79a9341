package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** The games of one hub, titled with the hub's name; a game opens its matches. */
@Composable
fun HubGamesScreen(viewModel: AppViewModel, hubId: String, onBack: () -> Unit, onGameClick: (String) -> Unit) {
    val games by viewModel.games.collectAsState()
    val hubs by viewModel.gameHubs.collectAsState()
    LaunchedEffect(Unit) { if (games.isEmpty()) viewModel.refreshGamesAndMatches() }

    Scaffold(
        topBar = { DravalixBackTopBar(hubs.firstOrNull { it.id == hubId }?.name ?: "Games", onBack) },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        GameList(games.filter { it.hubId == hubId }, "No games in this hub yet", onGameClick, Modifier.padding(innerPadding))
    }
}
