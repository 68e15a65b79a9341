/*
 * Builds the profile hub destination and wires each ProfileScreen action to the navigation
 * controller. Most actions push a Screen route on top of this entry, so going back from those
 * screens returns here. The wallet tab and support actions are delegated to callbacks supplied by
 * the caller.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.navigation.Screen
import com.dravalix.zone.ui.screens.ProfileScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

/**
 * Logout only calls viewModel.logout() and does no navigation itself. onBack pops the current
 * entry, and the back stack entry parameter goes unused.
 */
internal fun ProfileComposable(
    viewModel: AppViewModel,
    onNavigateWalletTab: () -> Unit,
    navController: NavHostController,
    onOpenSupport: () -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ProfileScreen(
        vm = viewModel,
        onNavigateWalletTab = onNavigateWalletTab,
        onNavigateLeaderboard = { navController.navigate(Screen.Leaderboard.route) },
        onNavigateReferral = { navController.navigate(Screen.Referral.route) },
        onNavigateSettings = { navController.navigate(Screen.Settings.route) },
        onNavigateProfile = { navController.navigate(Screen.MyProfile.route) },
        onNavigateTransactions = { navController.navigate(Screen.TransactionHistory.route) },
        onOpenSupport = onOpenSupport,
        onOpenPrivacy = { navController.navigate(Screen.PrivacyPolicy.route) },
        onOpenTerms = { navController.navigate(Screen.TermsConditions.route) },
        onLogout = { viewModel.logout() },
        onBack = { navController.popBackStack() }
    )
}
