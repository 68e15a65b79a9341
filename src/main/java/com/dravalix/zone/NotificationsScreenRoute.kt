/*
 * Hosts NotificationsScreen inside a navigation destination: invoke forwards the route's view
 * model and a back callback that pops the top entry from navController.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.ui.screens.NotificationsScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

internal class NotificationsScreenRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Remembered against navController, so the screen sees the same callback on each
        // recomposition.
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

        NotificationsScreen(viewModel = viewModel, onBack = onBack)
    }
}
