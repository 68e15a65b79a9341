package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.theme.Danger
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel

/**
 * A player name per chosen slot and the fee (entry fee x slots) against the balance. Once the
 * backend has taken the slots the match reads as registered and the screen offers the match.
 */
@Composable
fun JoinConfirmScreen(
    viewModel: AppViewModel,
    matchId: String,
    slotIds: List<Int>,
    onBack: () -> Unit,
    onAddMoney: () -> Unit,
    onConfirm: (List<Int>, List<String>) -> Unit,
    onMatchDetail: () -> Unit,
) {
    val matches by viewModel.matches.collectAsState()
    val user by viewModel.currentUser.collectAsState()
    val balance by viewModel.balance.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val match = remember(matches, matchId) { viewModel.findMatch(matchId) }
    LaunchedEffect(Unit) { viewModel.clearError() }
    // Every name starts as the player's saved in-game name, else the username.
    val names = remember(slotIds) {
        mutableStateListOf(*Array(slotIds.size) { match?.myInGameName?.ifBlank { null } ?: user?.username.orEmpty() })
    }
    val fee = (match?.entryFee ?: 0.0) * slotIds.size
    val short = fee > balance
    Scaffold(topBar = { DravalixBackTopBar("Confirm join", onBack) }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            Text(match?.title ?: "Match", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            if (match?.isRegistered == true) {
                Text("You have joined this match", fontWeight = FontWeight.SemiBold, color = Red600)
                Spacer(Modifier.height(8.dp))
                Button(onClick = onMatchDetail, colors = ButtonDefaults.buttonColors(containerColor = Red600)) { Text("View match") }
                Spacer(Modifier.height(16.dp))
            }
            slotIds.forEachIndexed { i, slot ->
                OutlinedTextField(
                    value = names[i],
                    onValueChange = { names[i] = it },
                    label = { Text("Player name for slot $slot") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                )
            }
            Spacer(Modifier.height(12.dp))
            Text("Entry fee: ${CoinConfig.formatCoins(match?.entryFee ?: 0.0)} x ${slotIds.size} = ${CoinConfig.formatCoins(fee)}")
            Text("Balance: ${CoinConfig.formatCoins(balance)}")
            if (short) {
                Text("Insufficient balance", color = Danger, fontSize = 13.sp)
                OutlinedButton(onClick = onAddMoney) { Text("Add money") }
            }
            errorMessage?.let { Text(it, color = Danger, fontSize = 13.sp) }
            Spacer(Modifier.height(16.dp))
            Button(
                onClick = { onConfirm(slotIds, names.map { it.trim() }) },
                enabled = names.all { it.isNotBlank() } && !short && !isLoading && match != null && !match.isRegistered,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Red600),
            ) { Text("Confirm") }
        }
    }
}
