/*
 * Shows the Wallet tab: the deposit balance, the winnings and their sum as three cards, with
 * buttons that hand navigation to the caller. The balance and user come from the view model and
 * are refreshed by a session check on entry.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.ui.components.DravalixMainTopBar
import com.dravalix.zone.ui.components.InfoCard
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** Wallet tab: deposit balance, winnings and their total, with add money, withdraw and transactions. */
@Composable
fun WalletScreen(
    vm: AppViewModel,
    onNavigateWithdraw: () -> Unit,
    onNavigateAddMoney: () -> Unit,
    onNavigateTransactions: () -> Unit,
    onOpenSupport: () -> Unit
) {
    val user by vm.currentUser.collectAsState()
    val balance by vm.balance.collectAsState()
    // Winnings live on the user, not in the balance flow, and count as 0.0 until a user is loaded.
    val winnings = user?.winnings ?: 0.0
    // Re-reads the session only when a token is held. The check updates both the user and the
    // balance, so all three cards change together.
    LaunchedEffect(Unit) { vm.refreshSession() }

    Column {
        // This is the wallet tab, so the top bar's wallet button does nothing here.
        DravalixMainTopBar(user?.username ?: "Player", balance + winnings, onOpenSupport, {})
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The total is computed here; for example, a 100.0 balance and 25.5 winnings show
            // 125.5, the same sum the top bar receives.
            listOf("Deposit balance" to balance, "Winnings" to winnings, "Total" to balance + winnings).forEach { (label, coins) ->
                InfoCard(label, trailing = "🪙 ${CoinConfig.formatCoins(coins)}")
            }
            Button(onNavigateAddMoney, Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(Red600)) { Text("Add money") }
            OutlinedButton(onNavigateWithdraw, Modifier.fillMaxWidth()) { Text("Withdraw") }
            OutlinedButton(onNavigateTransactions, Modifier.fillMaxWidth()) { Text("Transactions") }
        }
    }
}
