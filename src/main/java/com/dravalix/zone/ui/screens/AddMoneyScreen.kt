/*
 * Takes a rupee amount and submits it as a deposit through AppViewModel.addMoney, then shows the
 * deposit the view model reports back. The typed amount lives only in local state. Loading, the
 * error text and the last deposit are read from view-model flows, so the screen reflects whatever
 * addMoney last put there. The button stays disabled while isLoading is true.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.components.InfoCard
import com.dravalix.zone.ui.theme.Danger
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** Add money: a preset or typed rupee amount becomes a deposit, shown pending until it is paid. */
@Composable
fun AddMoneyScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    // remember rather than rememberSaveable, so the typed amount is lost when the activity is
    // recreated.
    var amount by remember { mutableStateOf("") }
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val lastDeposit by viewModel.lastDeposit.collectAsState()
    // Digits only, so an empty field or zero leaves the button disabled.
    val value = amount.toIntOrNull() ?: 0

    Column {
        DravalixBackTopBar("Add Money", onBack)
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A preset replaces the field instead of adding to it: tapping 100 and then 50
                // leaves 50.
                listOf(50, 100, 200, 500).forEach { preset ->
                    OutlinedButton({ amount = "$preset" }, Modifier.weight(1f)) { Text("₹$preset", fontSize = 13.sp) }
                }
            }
            OutlinedTextField(
                amount,
                { amount = it.filter(Char::isDigit).take(6) },
                Modifier.fillMaxWidth(),
                label = { Text("Amount (₹)") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true
            )
            errorMessage?.let { Text(it, color = Danger, fontSize = 12.sp) }
            Button(
                { viewModel.addMoney(value.toDouble()) },
                Modifier.fillMaxWidth(),
                enabled = value > 0 && !isLoading,
                colors = ButtonDefaults.buttonColors(Red600)
            ) { Text("Add money") }
            // The backend keeps the deposit PENDING until the payment is confirmed.
            lastDeposit?.let {
                // The status is lowercased to fit the sentence, e.g. PENDING reads "Payment
                // pending".
                val status = it.status.lowercase()
                // toInt drops any fraction, so an amount of 99.9 shows as ₹99.
                InfoCard("Payment $status", "Deposit of ₹${it.amount.toInt()} is $status")
            }
        }
    }
}
