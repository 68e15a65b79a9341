/*
 * Lists the backend's leaderboard as rank cards. It reloads the list on entry and redraws whenever
 * the leaderboard or current user flow changes.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.ui.components.BackListScreen
import com.dravalix.zone.ui.components.InfoCard
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** Players ranked by winnings, the signed-in player marked; isAdmin, wallet and support are unused here. */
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
    // Keyed on Unit, so the reload runs once per entry into composition and not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.refreshLeaderboard() }

    // A row gets " (You)" when its username equals the signed-in player's, so no row is marked
    // while no user is loaded.
    BackListScreen("Leaderboard", onBack, entries, "") { entry ->
        val name = if (entry.username == user?.username) "${entry.username} (You)" else entry.username
        InfoCard("#${entry.rank}", name, trailing = "🪙 ${CoinConfig.formatCoins(entry.winnings)}")
    }
}
