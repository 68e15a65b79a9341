/*
 * Reads the match id from the route arguments and wires SlotSelectionScreen's back and confirm
 * actions to the navigation controller. Confirming passes the chosen slot ids on to the
 * join-confirm route for the same match.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.navigation.Screen
import com.dravalix.zone.ui.screens.SlotSelectionScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

@Composable
fun AnimatedContentScope.SlotSelectionContent(
    viewModel: AppViewModel,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // A missing argument falls back to an empty id, which reaches the screen and the join-confirm
    // route unchanged.
    val matchId = backStackEntry.arguments?.getString("matchId") ?: ""
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    val onConfirm = remember(navController, matchId) {
        { slots: List<Int> ->
            navController.navigate(
                Screen.JoinConfirm.createRoute(matchId, slots),
            )
        }
    }
    SlotSelectionScreen(viewModel, matchId, onBack, onConfirm)
}
