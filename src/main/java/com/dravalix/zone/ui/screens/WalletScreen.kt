package com.dravalix.zone.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.ui.components.DravalixMainTopBar
import com.dravalix.zone.ui.theme.Gray900
import com.dravalix.zone.ui.theme.Red200
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel

/**
 * Wallet tab: deposit balance, winnings and their total, with links to add money, withdraw and
 * the transaction history. As a tab it has no back arrow; the top bar's wallet button does nothing
 * here.
 */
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
    val winnings = user?.winnings ?: 0.0
    LaunchedEffect(Unit) { vm.refreshWallet() }

    Scaffold(
        topBar = { DravalixMainTopBar(user?.username ?: "Player", balance + winnings, onOpenSupport, {}) }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            WalletAmountCard("Deposit balance", balance)
            WalletAmountCard("Winnings", winnings)
            WalletAmountCard("Total", balance + winnings)
            Button(
                onClick = onNavigateAddMoney,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Red600)
            ) { Text("Add money") }
            OutlinedButton(onClick = onNavigateWithdraw, modifier = Modifier.fillMaxWidth()) { Text("Withdraw") }
            OutlinedButton(onClick = onNavigateTransactions, modifier = Modifier.fillMaxWidth()) { Text("Transactions") }
        }
    }
}

@Composable
private fun WalletAmountCard(label: String, amount: Double) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, Red200)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(label, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text("🪙 ${CoinConfig.formatCoins(amount)}", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = Gray900)
        }
    }
}
