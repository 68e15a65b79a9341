/*
 * Builds the wallet destination, mapping the withdraw, add-money and transaction actions of
 * WalletScreen to routes pushed onto the navigation controller.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.navigation.Screen
import com.dravalix.zone.ui.screens.WalletScreen
import com.dravalix.zone.ui.viewmodel.AppViewModel

/**
 * Unlike the other destinations here, this one passes no onBack callback to WalletScreen. Only the
 * three route pushes and the caller's support callback are wired, and the back stack entry is
 * ignored.
 */
internal fun WalletComposable(
    viewModel: AppViewModel,
    navController: NavHostController,
    onOpenSupport: () -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    WalletScreen(
        vm = viewModel,
        onNavigateWithdraw = { navController.navigate(Screen.Withdraw.route) },
        onNavigateAddMoney = { navController.navigate(Screen.AddMoney.route) },
        onNavigateTransactions = { navController.navigate(Screen.TransactionHistory.route) },
        onOpenSupport = onOpenSupport
    )
}
