/*
 * Renders MatchDetailScreen for the match named by the back stack entry's "matchId" argument and
 * maps its callbacks to navigation. The state holders are not read here. The join action passes
 * them unchanged, with this match id, to navigateToJoinWithAdGate.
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
import com.dravalix.zone.ui.screens.MatchDetailScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

/**
 * Content of the match detail destination; the match comes from the "matchId" argument.
 */
class MatchDetailRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
    private val settingsState: State<Map<String, String>>,
    private val customVideoAdsState: State<Map<String, CustomVideoAd>>,
    private val pendingJoinMatchIdState: MutableState<String?>,
    private val pendingConfirmJoinState: MutableState<Triple<String, List<Int>, List<String>>?>,
    private val activeCustomAdState: MutableState<CustomVideoAd?>,
) {

    @Composable
    operator fun invoke(
        composableScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // A missing arguments bundle or key yields an empty id instead of null, so the screen
        // always receives a String.
        val matchId = backStackEntry.arguments?.getString("matchId") ?: ""

        MatchDetailScreen(
            viewModel = viewModel,
            matchId = matchId,
            onBack = { navController.popBackStack() },
            onJoinClick = {
                navigateToJoinWithAdGate(
                    viewModel, navController, settingsState, customVideoAdsState,
                    pendingJoinMatchIdState, pendingConfirmJoinState, activeCustomAdState, matchId,
                )
            },
            onWalletClick = {
                navController.navigate(Screen.Wallet.route) {
                    // Pops every entry above Home, keeps Home itself, and saves the popped
                    // entries' state so it can be restored later.
                    popUpTo(Screen.Home.route) { saveState = true }
                    // Stops a second Wallet entry from being pushed when Wallet is already on top.
                    launchSingleTop = true
                }
            },
            onAddMoneyClick = { navController.navigate(Screen.AddMoney.route) },
        )
    }
}
