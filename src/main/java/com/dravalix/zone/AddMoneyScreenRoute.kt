/*
 * Binds one navigation destination to AddMoneyScreen, passing the shared view model through and
 * supplying a back action that pops the current entry off the navigation stack.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.ui.screens.AddMoneyScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

internal class AddMoneyScreenRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Keyed on navController, so one lambda survives recompositions.
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

        AddMoneyScreen(viewModel = viewModel, onBack = onBack)
    }
}
