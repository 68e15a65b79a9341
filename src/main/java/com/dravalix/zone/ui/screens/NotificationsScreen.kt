/*
 * Lists the player's notifications as title, message and time cards, reloading them from the
 * backend on entry.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.dravalix.zone.ui.components.BackListScreen
import com.dravalix.zone.ui.components.InfoCard
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** The player's notifications from the backend, newest first. */
@Composable
fun NotificationsScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val notifications by viewModel.notifications.collectAsState()
    // Runs once per entry. A failed load is dropped and the previously loaded list stays on
    // screen.
    LaunchedEffect(Unit) { viewModel.refreshNotifications() }

    BackListScreen("Notifications", onBack, notifications, "No notifications yet") {
        InfoCard(it.title, it.message, it.createdAt)
    }
}
