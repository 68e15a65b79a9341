/*
 * Shows SettingsScreen for its navigation destination; the route needs only navController, from
 * which it builds a remembered back action that pops the stack.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.ui.screens.SettingsScreen

internal class SettingsScreenRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Stays the same instance across recompositions.
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }

        SettingsScreen(onBack = onBack)
    }
}
