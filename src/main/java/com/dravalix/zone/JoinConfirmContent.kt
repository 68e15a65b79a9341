/*
 * Turns the join-confirm route's arguments into a match id and slot list, then hands them to
 * JoinConfirmScreen together with navigation callbacks. Each callback is remembered against the
 * values it captures, so it is rebuilt only when those values change. Confirming clears the view
 * model's error and then passes the join to confirmJoinWithAdGate along with the shared pending
 * and ad-loading states.
 */
package com.dravalix.zone

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.navigation.Screen
import com.dravalix.zone.ui.screens.JoinConfirmScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

@Composable
fun AnimatedContentScope.JoinConfirmContent(
    viewModel: AppViewModel,
    navController: NavHostController,
    settings: State<Map<String, String>>,
    context: Context,
    pendingConfirmJoin: MutableState<Triple<String, List<Int>, List<String>>?>,
    pendingJoinMatchId: MutableState<String?>,
    unityAdLoading: MutableState<Boolean>,
    backStackEntry: NavBackStackEntry,
) {
    val matchId = backStackEntry.arguments?.getString("matchId") ?: ""
    val slotsStr = backStackEntry.arguments?.getString("slots") ?: ""
    // Missing or malformed entries are dropped: "3, x,5" becomes [3, 5], and an empty argument
    // splits into one blank entry, which gives an empty list.
    val slotIds = slotsStr.split(",").mapNotNull { it.trim().toIntOrNull() }
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    val onAddMoney = remember(navController) { { navController.navigate(Screen.AddMoney.route) } }
    val onConfirm = remember(viewModel, settings, context, matchId) {
        { slots: List<Int>, names: List<String> ->
            viewModel.clearError()
            confirmJoinWithAdGate(
                viewModel,
                context,
                settings,
                pendingConfirmJoin,
                pendingJoinMatchId,
                unityAdLoading,
                matchId,
                slots,
                names,
            )
        }
    }
    val onMatchDetail = remember(matchId, navController, viewModel) {
        {
            // A non-numeric id, including the empty fallback, skips the load but still navigates.
            matchId.toIntOrNull()?.let { viewModel.loadMatchDetail(it) }
            navController.navigate(Screen.MatchDetail.createRoute(matchId)) {
                // Popping up to and including any existing detail entry for this match, with a
                // single-top launch, leaves one copy of that screen on the back stack instead of
                // stacking another.
                popUpTo(Screen.MatchDetail.createRoute(matchId)) { inclusive = true }
                launchSingleTop = true
            }
        }
    }
    JoinConfirmScreen(viewModel, matchId, slotIds, onBack, onAddMoney, onConfirm, onMatchDetail)
}
