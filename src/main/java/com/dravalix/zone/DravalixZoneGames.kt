/*
 * Binds the games route to GamesScreen, turning a chosen game id into the matches route built by
 * Screen.Matches.createRoute.
 */
package com.dravalix.zone

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dravalix.zone.navigation.Screen
import com.dravalix.zone.ui.screens.GamesScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

@Composable
internal fun DravalixZoneGamesRouteComposable(
    viewModel: AppViewModel,
    navController: NavHostController,
) {
    // Arguments are positional, so the lambda must stay second.
    GamesScreen(
        viewModel,
        { gameId -> navController.navigate(Screen.Matches.createRoute(gameId)) }
    )
}
