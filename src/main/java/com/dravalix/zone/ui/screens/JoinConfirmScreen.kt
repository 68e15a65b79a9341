/*
 * Confirms joining a match for slots picked earlier. The match is looked up through the view
 * model, one player name is asked for per slot, and the total fee is shown against the balance.
 * The slots and trimmed names are then handed to onConfirm, which makes the actual join request.
 * The screen only reads the matches, user, balance, loading and error flows. Once the looked-up
 * match reports isRegistered, it offers a "View match" link.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.theme.Danger
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** A player name per chosen slot and the fee (entry fee x slots) against the balance; once joined, the match. */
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
    // Keyed on matches, so findMatch runs again after each update to the list, for example one
    // that marks this match registered.
    val match = remember(matches, matchId) { viewModel.findMatch(matchId) }
    // Every name starts as the player's saved in-game name, else the username.
    val names = remember(slotIds) {
        // Names are keyed on slotIds alone, so a match or user that loads later does not refill
        // them; with neither loaded, every name starts empty. The spread array holds one entry per
        // slot, e.g. slots [2, 5] give two fields.
        mutableStateListOf(*Array(slotIds.size) { match?.myInGameName?.ifBlank { null } ?: user?.username.orEmpty() })
    }
    val entryFee = match?.entryFee ?: 0.0
    // E.g. an entry fee of 25.0 with 3 slots gives 75.0. A match that is not found counts as 0.0,
    // so the fee reads zero.
    val fee = entryFee * slotIds.size
    Column {
        DravalixBackTopBar("Confirm join", onBack)
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), Arrangement.spacedBy(8.dp)) {
            Text(match?.title ?: "Match")
            if (match?.isRegistered == true) {
                Text("You have joined this match")
                Button(onMatchDetail) { Text("View match") }
            }
            slotIds.forEachIndexed { i, slot ->
                OutlinedTextField(names[i], { names[i] = it }, Modifier.fillMaxWidth(), label = { Text("Player name for slot $slot") }, singleLine = true)
            }
            Text("Entry fee: ${CoinConfig.formatCoins(entryFee)} x ${slotIds.size} = ${CoinConfig.formatCoins(fee)}")
            Text("Balance: ${CoinConfig.formatCoins(balance)}")
            // A fee equal to the balance is enough; only a larger fee shows the warning and the
            // add-money button.
            if (fee > balance) {
                Text("Insufficient balance", color = Danger)
                OutlinedButton(onAddMoney) { Text("Add money") }
            }
            errorMessage?.let { Text(it, color = Danger) }
            // Confirm needs every name non-blank, a fee within the balance, no request in flight,
            // and a found match that is not yet registered. For a missing match,
            // match?.isRegistered == false evaluates to false, which keeps the button disabled.
            Button(
                { onConfirm(slotIds, names.map { it.trim() }) },
                Modifier.fillMaxWidth(),
                names.all { it.isNotBlank() } && fee <= balance && !isLoading && match?.isRegistered == false,
            ) { Text("Confirm") }
        }
    }
}
