package com.dravalix.zone.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.theme.Gray900
import com.dravalix.zone.ui.theme.Red200
import com.dravalix.zone.ui.theme.Red50
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel

/**
 * Players ranked by winnings, with the signed-in player's row highlighted. isAdmin adds nothing
 * here; wallet and support are not offered from this screen's back top bar.
 */
@Composable
fun LeaderboardScreen(
    vm: AppViewModel,
    isAdmin: Boolean,
    onBack: () -> Unit,
    onNavigateWalletTab: () -> Unit,
    onOpenSupport: () -> Unit
) {
    val entries by vm.leaderboard.collectAsState()
    val user by vm.currentUser.collectAsState()
    LaunchedEffect(Unit) { vm.refreshLeaderboard() }

    Scaffold(topBar = { DravalixBackTopBar("Leaderboard", onBack) }) { innerPadding ->
        LazyColumn(
            modifier = Modifier.padding(innerPadding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(entries) { entry ->
                val isMe = entry.username == user?.username
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = if (isMe) Red50 else Color.White),
                    border = BorderStroke(1.dp, if (isMe) Red600 else Red200)
                ) {
                    Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("#${entry.rank}", modifier = Modifier.width(44.dp), fontWeight = FontWeight.Bold, color = Red600)
                        Text(
                            if (isMe) "${entry.username} (You)" else entry.username,
                            modifier = Modifier.weight(1f),
                            fontWeight = if (isMe) FontWeight.Bold else FontWeight.Medium,
                            color = Gray900
                        )
                        Text("🪙 ${CoinConfig.formatCoins(entry.winnings)}", fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}
