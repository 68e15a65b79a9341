/*
 * Builds the content lambda for the leaderboard navigation destination, showing LeaderboardScreen
 * as a non-admin view over the shared AppViewModel.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.ui.screens.LeaderboardScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

/**
 * The returned lambda ignores its NavBackStackEntry. Back pops the nav stack, and the wallet and
 * support actions come from the caller unchanged.
 */
internal fun LeaderboardComposable(
    viewModel: AppViewModel,
    navController: NavHostController,
    onNavigateWalletTab: () -> Unit,
    onOpenSupport: () -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    LeaderboardScreen(
        vm = viewModel,
        isAdmin = false,
        onBack = { navController.popBackStack() },
        onNavigateWalletTab = onNavigateWalletTab,
        onOpenSupport = onOpenSupport
    )
}
