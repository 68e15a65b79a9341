package com.dravalix.zone.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.theme.Danger
import com.dravalix.zone.ui.theme.Gray700
import com.dravalix.zone.ui.theme.Red200
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel

/**
 * Add money: a preset or typed rupee amount becomes a deposit. The payment step answers unpaid, so
 * the deposit is shown as pending and the balance does not change.
 */
@Composable
fun AddMoneyScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    var amount by remember { mutableStateOf("") }
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val lastDeposit by viewModel.lastDeposit.collectAsState()
    // Digits only, so an empty field or zero leaves the button disabled.
    val value = amount.toIntOrNull() ?: 0

    Scaffold(topBar = { DravalixBackTopBar("Add Money", onBack) }) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf(50, 100, 200, 500).forEach { preset ->
                    OutlinedButton(onClick = { amount = preset.toString() }, modifier = Modifier.weight(1f)) {
                        Text("₹$preset", fontSize = 13.sp)
                    }
                }
            }
            OutlinedTextField(
                value = amount,
                onValueChange = { amount = it.filter(Char::isDigit).take(6) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Amount (₹)") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                shape = RoundedCornerShape(14.dp)
            )
            errorMessage?.let { Text(it, color = Danger, fontSize = 12.sp) }
            Button(
                onClick = { viewModel.addMoney(value.toDouble()) },
                modifier = Modifier.fillMaxWidth(),
                enabled = value > 0 && !isLoading,
                colors = ButtonDefaults.buttonColors(containerColor = Red600)
            ) { Text("Add money") }
            lastDeposit?.let { deposit ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                    border = BorderStroke(1.dp, Red200)
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        // The backend keeps the deposit PENDING until the payment is confirmed.
                        val status = if (deposit.status == "PENDING") "pending" else deposit.status.lowercase()
                        Text("Payment $status", fontWeight = FontWeight.Bold)
                        Text("Deposit of ₹${deposit.amount.toInt()} is $status", fontSize = 13.sp, color = Gray700)
                    }
                }
            }
        }
    }
}
