/*
 * Draws the withdraw screen and its redeem confirm sheet from view model state. WithdrawScreen
 * collects the user, tier, error and loading flows, keeps the chosen tier, typed UPI ID and last
 * redeem in remembered state, and refreshes the wallet once on entry. Tapping a tier sets
 * selectedTier, which opens the sheet. The sheet's WithdrawSheetContent writes back into those
 * same holders. Confirming records the amounts, calls withdraw, and then clears the tier and the
 * UPI ID, which closes the sheet so the screen shows either the error or the request card.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.data.model.RedeemTierOffer
import com.dravalix.zone.ui.components.InfoCard
import com.dravalix.zone.ui.theme.Danger
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** Bottom-sheet body for confirming a UPI redeem. */
private class WithdrawSheetContent(
    private val selectedTier: MutableState<RedeemTierOffer?>,
    private val winnings: Double,
    private val viewModel: AppViewModel,
    private val upiId: MutableState<String>,
    private val errorMessage: State<String?>,
    private val isLoading: State<Boolean>,
    private val lastRedeemCoins: MutableState<Double?>,
    private val lastRedeemInr: MutableState<Int?>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // The assertion holds because WithdrawScreen composes this sheet only while selectedTier
        // is non-null, and the click handler reads tier before clearing it.
        val tier = selectedTier.value!!
        val coins = tier.coins
        Column(
            modifier =
                Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "Redeem ${tier.payoutInr.toInt()} INR",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = "🪙 ${CoinConfig.formatCoins(coins)} winning coins · UPI",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp,
            )
            Spacer(Modifier.height(16.dp))
            // Each keystroke goes to the shared upiId holder, so the text is kept as the sheet
            // recomposes and is cleared by confirm.
            OutlinedTextField(
                value = upiId.value,
                onValueChange = { upiId.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = {
                    Text(
                        text = "Winnings creditor UPI ID",
                    )
                },
                placeholder = {
                    Text(
                        text = "you@upi",
                    )
                },
                singleLine = true,
                keyboardOptions =
                    KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                    ),
                shape = RoundedCornerShape(14.dp),
            )
            // Reading errorMessage.value here subscribes the sheet to the error flow, so an error
            // posted while the sheet is open shows below the field.
            errorMessage.value?.let { err ->
                Spacer(Modifier.height(8.dp))
                Text(
                    text = err,
                    color = Danger,
                    fontSize = 12.sp,
                )
            }
            Spacer(Modifier.height(16.dp))
            // Confirm needs a non-blank UPI ID, a tier of at least 75 coins that the winnings
            // cover, and no request in flight; for example, 100 winnings with a 150-coin tier
            // leaves it disabled.
            val canConfirm =
                upiId.value.isNotBlank() && coins <= winnings && coins >= 75.0 && !isLoading.value
            // The handler clears the old error first, so the screen's error line and request card
            // reflect only this request. It saves the amounts before calling withdraw, and closes
            // the sheet last by clearing selectedTier.
            Button(
                onClick = {
                    viewModel.clearError()
                    lastRedeemCoins.value = coins
                    lastRedeemInr.value = tier.payoutInr.toInt()
                    viewModel.withdraw(coins, tier.method, upiId.value.trim())
                    selectedTier.value = null
                    upiId.value = ""
                },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                enabled = canConfirm,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Red600),
            ) {
                // A spinner replaces the label while loading; canConfirm is false then, so the
                // button is also disabled.
                if (isLoading.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = Color.White,
                    )
                } else {
                    Text(
                        text = "Confirm Redeem",
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}

/** Withdraw: the player's winnings and the redeem tiers; a tier opens the confirm sheet, then the request shows. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithdrawScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val user by viewModel.currentUser.collectAsState()
    val tiers by viewModel.redeemTiers.collectAsState()
    // These two stay as State holders rather than delegated values, so they can be handed to the
    // sheet, which reads them itself.
    val errorMessage = viewModel.errorMessage.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()
    // The holders live here rather than in the sheet, so they outlast the sheet closing; the last
    // redeem then feeds the request card.
    val selectedTier = remember { mutableStateOf<RedeemTierOffer?>(null) }
    val upiId = remember { mutableStateOf("") }
    val lastRedeemCoins = remember { mutableStateOf<Double?>(null) }
    val lastRedeemInr = remember { mutableStateOf<Int?>(null) }
    // With no user loaded, winnings count as 0.0, which disables confirm for every tier.
    val winnings = user?.winnings ?: 0.0
    // Keyed on Unit, so the refresh runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { viewModel.refreshWallet() }

    Column {
        TopAppBar({ Text("Withdraw") }, navigationIcon = { WithdrawBackButton(onBack)() })
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            InfoCard("Winnings", trailing = "🪙 ${CoinConfig.formatCoins(winnings)}")
            // The sheet closes on confirm, so a failed request shows its error here instead.
            val error = errorMessage.value
            if (error != null && selectedTier.value == null) Text(error, color = Danger, fontSize = 12.sp)
            val coins = lastRedeemCoins.value
            // The card shows only for the latest confirmed redeem, and only once loading has
            // finished with no error.
            if (coins != null && error == null && !isLoading.value) {
                InfoCard("Redeem of ${CoinConfig.formatCoins(coins)} coins (₹${lastRedeemInr.value}) requested")
            }
            // A tier card only selects its tier; the sheet below appears in response to that state
            // change.
            tiers.forEach { tier ->
                InfoCard(
                    "${CoinConfig.formatCoins(tier.coins)} coins -> ₹${tier.payoutInr.toInt()} via ${tier.method}",
                    onClick = { selectedTier.value = tier }
                )
            }
        }
    }

    if (selectedTier.value != null) {
        // Dismissing by swipe or scrim clears the tier but, unlike confirm, keeps the typed UPI
        // ID.
        ModalBottomSheet({ selectedTier.value = null }) {
            // A new content object is built on each composition of the sheet; it holds only the
            // shared holders.
            val sheet = WithdrawSheetContent(
                selectedTier, winnings, viewModel, upiId, errorMessage, isLoading, lastRedeemCoins, lastRedeemInr
            )
            // invoke is an extension on ColumnScope, so with(sheet) brings it into scope and it
            // runs on the sheet's ColumnScope receiver.
            with(sheet) { invoke() }
        }
    }
}
