/*
 * Displays WithdrawScreen for a navigation destination, forwarding the view model given at
 * construction and a back action that pops navController's stack.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.ui.screens.WithdrawScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

internal class WithdrawScreenRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Held by remember and recreated only if navController changes.
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

        WithdrawScreen(viewModel = viewModel, onBack = onBack)
    }
}
