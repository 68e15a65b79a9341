/*
 * Renders MatchResultDetailScreen for the match named by the "matchId" argument. Its only action,
 * back, pops the current entry off the held controller.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.ui.screens.MatchResultDetailScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

/**
 * Content of the match result destination; the match comes from the "matchId" argument.
 */
class MatchResultDetailRoute(
    private val viewModel: AppViewModel,
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        composableScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Falls back to an empty id when the arguments bundle or the key is absent, so the screen
        // never gets null.
        val matchId = backStackEntry.arguments?.getString("matchId") ?: ""

        MatchResultDetailScreen(
            viewModel = viewModel,
            matchId = matchId,
            onBack = { navController.popBackStack() },
        )
    }
}
