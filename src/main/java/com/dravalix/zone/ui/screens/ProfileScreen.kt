/*
 * Builds the Profile tab: a top bar with the coin total, a red header card, and a white card of
 * navigation rows that ends with logout. Every row calls back to the caller, so this screen only
 * reads the user and balance from the view model. The top bar and header builders return content
 * that is composed in place, and they share the same user State.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Leaderboard
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** Profile tab: the header card, the menu and logout; as a tab it has no back arrow, so onBack is unused. */
@Composable
fun ProfileScreen(
    vm: AppViewModel,
    onNavigateWalletTab: () -> Unit,
    onNavigateLeaderboard: () -> Unit,
    onNavigateReferral: () -> Unit,
    onNavigateSettings: () -> Unit,
    onNavigateProfile: () -> Unit,
    onNavigateTransactions: () -> Unit,
    onOpenSupport: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenTerms: () -> Unit,
    onLogout: () -> Unit,
    onBack: () -> Unit
) {
    // Kept as a State rather than delegated, because the top bar and header builders take the
    // State object itself.
    val userState = vm.currentUser.collectAsState()
    val balance by vm.balance.collectAsState()
    // Deposit balance plus winnings; for example, 80.0 and 15.5 give 95.5. Winnings count as 0.0
    // while no user is loaded.
    val totalCoins = balance + (userState.value?.winnings ?: 0.0)
    // The rows appear in this order, each followed by a divider.
    val menu = listOf(
        Triple(Icons.Default.Leaderboard, "Leaderboard", onNavigateLeaderboard),
        Triple(Icons.Default.CardGiftcard, "Referral", onNavigateReferral),
        Triple(Icons.AutoMirrored.Filled.ReceiptLong, "Transactions", onNavigateTransactions),
        Triple(Icons.Default.Settings, "Settings", onNavigateSettings),
        Triple(Icons.Default.SupportAgent, "Support", onOpenSupport)
    )

    Column {
        // The builder returns the top bar content, which the trailing () composes here.
        ProfileScreenTopBarContent(totalCoins, onOpenSupport, onNavigateWalletTab, userState)()
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // The header builder returns content with a ColumnScope receiver, so the card's own
            // scope is passed in as this.
            Card(colors = CardDefaults.cardColors(Red600)) { ProfileScreenColumnContent(userState)(this) }
            Card(colors = CardDefaults.cardColors(Color.White)) {
                menu.forEach { (icon, label, onClick) ->
                    ProfileMenuItem(icon, label, onClick)
                    HorizontalDivider()
                }
                // The profile, privacy and terms rows follow the five menu rows. One divider then
                // separates them from logout, which ends the card with no divider after it.
                ProfileMenuSection(onNavigateProfile, onOpenPrivacy, onOpenTerms)
                HorizontalDivider()
                ProfileMenuItem(Icons.AutoMirrored.Filled.Logout, "Logout", onLogout)
            }
        }
    }
}

/** One tappable menu row: icon and label. */
@Composable
internal fun ProfileMenuItem(icon: ImageVector, label: String, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded row is the tap target and not just the
    // icon and text.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
        Arrangement.spacedBy(16.dp),
        Alignment.CenterVertically
    ) {
        Icon(icon, null, tint = Red600)
        Text(label)
    }
}
