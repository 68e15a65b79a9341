/*
 * Lists the player's transactions as cards showing type, note, time, status and amount.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.ui.components.BackListScreen
import com.dravalix.zone.ui.components.InfoCard
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** The player's transactions, newest first as the backend sends them. */
@Composable
fun TransactionHistoryScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val transactions by viewModel.transactions.collectAsState()
    // refreshWallet also reloads redeem tiers and the session, so the balance updates with the
    // list. A failure keeps the old list.
    LaunchedEffect(Unit) { viewModel.refreshWallet() }

    BackListScreen("Transactions", onBack, transactions, "No transactions yet") {
        InfoCard(it.type, it.note, it.createdAt, it.status, trailing = CoinConfig.formatCoins(it.amount))
    }
}
