/*
 * Renders MatchesScreen, starting from the "gameId" argument, and maps each of its callbacks to
 * navigation. Opening a match or its result builds a route from the tapped id through the matching
 * Screen entry's createRoute. Joining passes the shared state holders and the id to
 * navigateToJoinWithAdGate, just as MatchDetailRoute does. Adding money calls the caller-supplied
 * onNavigateWalletTab rather than navigating here.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.data.model.CustomVideoAd
import com.dravalix.zone.navigation.Screen
import com.dravalix.zone.ui.screens.MatchesScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

/**
 * Content of the matches destination; the game filter comes from the "gameId" argument.
 */
class MatchesRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val settingsState: State<Map<String, String>>,
    private val customVideoAdsState: State<Map<String, CustomVideoAd>>,
    private val pendingJoinMatchIdState: MutableState<String?>,
    private val pendingConfirmJoinState: MutableState<Triple<String, List<Int>, List<String>>?>,
    private val activeCustomAdState: MutableState<CustomVideoAd?>,
    private val onNavigateWalletTab: () -> Unit,
) {

    @Composable
    operator fun invoke(
        composableScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // With no argument the filter starts at "all". The value only seeds the screen as
        // initialGameId.
        val gameId = backStackEntry.arguments?.getString("gameId") ?: "all"

        // Each callback receives the id the screen hands it, and back pops this entry off the held
        // controller.
        MatchesScreen(
            viewModel = viewModel,
            initialGameId = gameId,
            onMatchClick = { navController.navigate(Screen.MatchDetail.createRoute(it)) },
            onJoinMatchClick = { matchId ->
                navigateToJoinWithAdGate(
                    viewModel, navController, settingsState, customVideoAdsState,
                    pendingJoinMatchIdState, pendingConfirmJoinState, activeCustomAdState, matchId,
                )
            },
            onMatchResultClick = { navController.navigate(Screen.MatchResultDetail.createRoute(it)) },
            onAddMoneyClick = onNavigateWalletTab,
            onBack = { navController.popBackStack() },
        )
    }
}
