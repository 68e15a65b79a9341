package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Builds the profile destination. Each navigation callback pushes its route on top of the back
 * stack. Logout only calls viewModel.logout() and navigates nowhere itself. Wallet tab and support
 * are handed to the caller.
 */
internal fun ProfileComposable(
    viewModel: com.dravalix.zone.ui.viewmodel.AppViewModel,
    onNavigateWalletTab: () -> Unit,
    navController: androidx.navigation.NavHostController,
    onOpenSupport: () -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    com.dravalix.zone.ui.screens.ProfileScreen(
        vm = viewModel,
        onNavigateWalletTab = onNavigateWalletTab,
        onNavigateLeaderboard = { navController.navigate(com.dravalix.zone.navigation.Screen.Leaderboard.route) },
        onNavigateReferral = { navController.navigate(com.dravalix.zone.navigation.Screen.Referral.route) },
        onNavigateSettings = { navController.navigate(com.dravalix.zone.navigation.Screen.Settings.route) },
        onNavigateProfile = { navController.navigate(com.dravalix.zone.navigation.Screen.MyProfile.route) },
        onNavigateTransactions = { navController.navigate(com.dravalix.zone.navigation.Screen.TransactionHistory.route) },
        onOpenSupport = onOpenSupport,
        onOpenPrivacy = { navController.navigate(com.dravalix.zone.navigation.Screen.PrivacyPolicy.route) },
        onOpenTerms = { navController.navigate(com.dravalix.zone.navigation.Screen.TermsConditions.route) },
        onLogout = { viewModel.logout() },
        onBack = { navController.popBackStack() }
    )
}
