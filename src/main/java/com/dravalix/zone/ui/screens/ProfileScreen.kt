package com.dravalix.zone.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.data.model.User
import com.dravalix.zone.ui.theme.Gray900
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel

/**
 * Profile tab: the header card, the menu, and logout. As a tab it shows no back arrow, so onBack
 * is not used.
 */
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
    val userState = vm.currentUser.collectAsState()
    val balance by vm.balance.collectAsState()
    val totalCoins = balance + (profileScreenUser(userState)?.winnings ?: 0.0)
    val menu = listOf(
        Triple(Icons.Default.Leaderboard, "Leaderboard", onNavigateLeaderboard),
        Triple(Icons.Default.CardGiftcard, "Referral", onNavigateReferral),
        Triple(Icons.AutoMirrored.Filled.ReceiptLong, "Transactions", onNavigateTransactions),
        Triple(Icons.Default.Settings, "Settings", onNavigateSettings),
        Triple(Icons.Default.SupportAgent, "Support", onOpenSupport)
    )

    Scaffold(
        topBar = { ProfileScreenTopBarContent(totalCoins, onOpenSupport, onNavigateWalletTab, userState)() }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = Red600)
            ) {
                ProfileScreenColumnContent(userState)(this)
            }
            Spacer(Modifier.height(16.dp))
            ProfileCard {
                menu.forEachIndexed { index, (icon, label, onClick) ->
                    if (index > 0) HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
                    ProfileMenuItem(icon = icon, label = label, onClick = onClick)
                }
            }
            Spacer(Modifier.height(16.dp))
            ProfileCard { ProfileMenuSection(onNavigateProfile, onOpenPrivacy, onOpenTerms) }
            Spacer(Modifier.height(16.dp))
            ProfileCard { ProfileMenuItem(icon = Icons.AutoMirrored.Filled.Logout, label = "Logout", onClick = onLogout) }
        }
    }
}

@Composable
private fun ProfileCard(content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) { content() }
}

/** One tappable menu row: icon, label and a chevron. */
@Composable
internal fun ProfileMenuItem(icon: ImageVector, label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, tint = Red600)
        Spacer(Modifier.width(16.dp))
        Text(label, modifier = Modifier.weight(1f), color = Gray900, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** The current user held by the profile screen's state, or null while none is loaded. */
internal fun profileScreenUser(userState: State<User?>): User? = userState.value
