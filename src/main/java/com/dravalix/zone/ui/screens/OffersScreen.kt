/*
 * Shows the offers held by the view model as tappable cards under the main top bar. Each tap
 * passes the offer's link to onOpenLink.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dravalix.zone.ui.components.DravalixMainTopBar
import com.dravalix.zone.ui.components.InfoCard
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** The Offers tab: the backend's offers, each opening its link; the top bar is the tab screens' one. */
@Composable
fun OffersScreen(viewModel: AppViewModel, onOpenLink: (String) -> Unit, onNavigateWalletTab: () -> Unit, onOpenSupport: () -> Unit) {
    val offers by viewModel.offers.collectAsState()
    val currentUser by viewModel.currentUser.collectAsState()
    val balance by viewModel.balance.collectAsState()
    // Reloads only when no offers are held. Offers have no load of their own, so this reloads
    // every home feed through refreshGamesAndMatches.
    LaunchedEffect(Unit) { if (offers.isEmpty()) viewModel.refreshGamesAndMatches() }

    Column {
        // The coin figure is the deposit balance plus winnings; for example, 50.0 and 20.0 show
        // 70.0. A missing user counts as 0.0 winnings.
        DravalixMainTopBar(currentUser?.username ?: "Player", balance + (currentUser?.winnings ?: 0.0), onOpenSupport, onNavigateWalletTab)
        // This text is drawn above the list, not in place of it; the empty list below adds no
        // rows.
        if (offers.isEmpty()) Text("No offers right now", Modifier.padding(24.dp))
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            items(offers) { offer -> InfoCard(offer.title, offer.description, onClick = { onOpenLink(offer.link) }) }
        }
    }
}
