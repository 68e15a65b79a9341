/*
 * Builds the app's navigation graph in a full-screen NavHost. Each destination is registered by
 * its own builder call, except the hub-games route, which is declared inline. The same state
 * holders for the pending join, pending match id, ad loading flag and active custom ad are passed
 * to the join-confirm, matches and match-detail destinations, so a value written in one is read by
 * the others.
 */
package com.dravalix.zone

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dravalix.zone.data.model.CustomVideoAd
import com.dravalix.zone.navigation.Screen
import com.dravalix.zone.ui.screens.HubGamesScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

/**
 * The caller owns every MutableState passed in here, so those values are kept when the user moves
 * between destinations.
 */
@Composable
internal fun NavHostContent(
    innerPadding: PaddingValues,
    navController: NavHostController,
    startRoute: String,
    showBottomBar: Boolean,
    viewModel: AppViewModel,
    settings: State<Map<String, String>>,
    context: Context,
    onOpenSupport: () -> Unit,
    onNavigateWalletTab: () -> Unit,
    customVideoAds: State<Map<String, CustomVideoAd>>,
    pendingConfirmJoin: MutableState<Triple<String, List<Int>, List<String>>?>,
    pendingJoinMatchId: MutableState<String?>,
    unityAdLoading: MutableState<Boolean>,
    activeCustomAd: MutableState<CustomVideoAd?>
) {
    // startRoute must name one of the routes registered below, or the NavHost cannot resolve its
    // start destination.
    NavHost(
        navController = navController,
        startDestination = startRoute,
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (showBottomBar) Modifier.padding(bottom = innerPadding.calculateBottomPadding())
                else Modifier.navigationBarsPadding()
            )
    ) {
        welcomeContent(navController)
        loginContent(viewModel, navController)
        registerContent(viewModel, navController)
        homeContent(viewModel, navController, settings, context, onOpenSupport, onNavigateWalletTab)
        offersContent(viewModel, context, onNavigateWalletTab, onOpenSupport)
        announcementsContent(viewModel, navController)
        gamesContent(viewModel, navController)
        // The hubId argument is read from the back stack entry of this route.
        composable(
            route = Screen.HubGames.route,
            arguments = listOf(navArgument("hubId") { type = NavType.StringType })
        ) { backStackEntry ->
            val hubId = backStackEntry.arguments?.getString("hubId") ?: ""
            // Picking a game pushes the Matches route built from that game's id. Back pops this
            // entry.
            HubGamesScreen(
                viewModel = viewModel,
                hubId = hubId,
                onBack = { navController.popBackStack() },
                onGameClick = { selectedGameId -> navController.navigate(Screen.Matches.createRoute(selectedGameId)) }
            )
        }
        joinSlotContent(viewModel, navController)
        // pendingConfirmJoin and pendingJoinMatchId are the same instances given to the matches
        // and match-detail destinations, so selections made there reach this screen.
        joinConfirmContent(viewModel, navController, settings, context, pendingConfirmJoin, pendingJoinMatchId, unityAdLoading)
        matchesContent(viewModel, navController, settings, customVideoAds, pendingJoinMatchId, pendingConfirmJoin, activeCustomAd, onNavigateWalletTab)
        matchResultDetailContent(viewModel, navController)
        matchDetailContent(viewModel, navController, settings, customVideoAds, pendingJoinMatchId, pendingConfirmJoin, activeCustomAd)
        leaderboardContent(viewModel, navController, onNavigateWalletTab, onOpenSupport)
        profileContent(viewModel, onNavigateWalletTab, navController, onOpenSupport)
        privacyPolicyContent(navController, settings)
        termsConditionsContent(navController, settings)
        walletContent(viewModel, navController, onOpenSupport)
        addMoneyContent(viewModel, navController)
        withdrawContent(viewModel, navController)
        transactionHistoryContent(viewModel, navController)
        notificationsContent(viewModel, navController)
        referralContent(viewModel, navController)
        settingsContent(navController)
        myProfileContent(viewModel, navController)
    }
}
