package com.dravalix.zone.ui.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.data.model.Game
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.theme.Gray600
import com.dravalix.zone.ui.theme.Gray900
import com.dravalix.zone.ui.theme.Red200
import com.dravalix.zone.ui.theme.Red50
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** Every game of every hub, opened from Home's "All games"; a game opens its matches. */
@Composable
fun GamesScreen(viewModel: AppViewModel, onGameClick: (String) -> Unit) {
    val games by viewModel.games.collectAsState()
    // The route has no back callback, so the arrow does what the system back does.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    LaunchedEffect(Unit) { if (games.isEmpty()) viewModel.refreshGamesAndMatches() }

    Scaffold(
        topBar = { DravalixBackTopBar("All Games") { backDispatcher?.onBackPressed() } },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        GameList(games, "No games yet", onGameClick, Modifier.padding(innerPadding))
    }
}

/** Game cards in a list, or the empty text when there are none; shared with HubGamesScreen. */
@Composable
internal fun GameList(games: List<Game>, emptyText: String, onGameClick: (String) -> Unit, modifier: Modifier) {
    if (games.isEmpty()) {
        Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(emptyText, color = Gray600) }
        return
    }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(games) { game ->
            Card(
                onClick = { onGameClick(game.id) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                border = androidx.compose.foundation.BorderStroke(1.dp, Red200)
            ) {
                Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Game images are not loaded; a tinted box with an icon stands in.
                    Box(Modifier.size(44.dp).background(Red50, RoundedCornerShape(10.dp)), contentAlignment = Alignment.Center) {
                        Icon(Icons.Filled.SportsEsports, contentDescription = null, tint = Red600)
                    }
                    Spacer(Modifier.width(12.dp))
                    Text(game.name, color = Gray900, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = Gray600)
                }
            }
        }
    }
}
