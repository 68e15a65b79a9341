package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Builds the wallet destination. Withdraw, add money and transactions each push a new route. No
 * back callback is passed, and support opening is delegated to the caller.
 */
internal fun WalletComposable(
    viewModel: com.dravalix.zone.ui.viewmodel.AppViewModel,
    navController: androidx.navigation.NavHostController,
    onOpenSupport: () -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    com.dravalix.zone.ui.screens.WalletScreen(
        vm = viewModel,
        onNavigateWithdraw = { navController.navigate(com.dravalix.zone.navigation.Screen.Withdraw.route) },
        onNavigateAddMoney = { navController.navigate(com.dravalix.zone.navigation.Screen.AddMoney.route) },
        onNavigateTransactions = { navController.navigate(com.dravalix.zone.navigation.Screen.TransactionHistory.route) },
        onOpenSupport = onOpenSupport
    )
}
