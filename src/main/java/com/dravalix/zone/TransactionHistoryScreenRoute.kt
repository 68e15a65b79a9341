/*
 * Connects a navigation destination to TransactionHistoryScreen, passing the route's view model
 * unchanged along with a back callback that pops the current entry.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.ui.screens.TransactionHistoryScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

internal class TransactionHistoryScreenRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // remember keeps one callback instance per navController, avoiding a fresh lambda on each
        // recomposition.
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

        TransactionHistoryScreen(viewModel = viewModel, onBack = onBack)
    }
}
