/*
 * Renders MyProfileScreen for its navigation destination, giving it the view model held by this
 * route and a back action that pops the navigation stack.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.ui.screens.MyProfileScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

internal class MyProfileScreenRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // remember returns the same lambda on each recomposition until navController changes.
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

        MyProfileScreen(viewModel = viewModel, onBack = onBack)
    }
}
