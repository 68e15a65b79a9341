/*
 * Lists announcements from the view model's flow, asking for a refresh when the screen opens and
 * the list is still empty.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.dravalix.zone.ui.components.BackListScreen
import com.dravalix.zone.ui.components.InfoCard
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** Every announcement, in the order the backend sends them; Home's ticker opens this list. */
@Composable
fun AnnouncementsScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val announcements by viewModel.announcements.collectAsState()
    // Keyed on Unit, the effect runs once each time the screen enters composition. It relies on
    // refreshGamesAndMatches to fill announcements, not on a call of its own.
    LaunchedEffect(Unit) { if (announcements.isEmpty()) viewModel.refreshGamesAndMatches() }
    // createdAt goes into the trailing slot exactly as received, with no date formatting here.
    BackListScreen("Announcements", onBack, announcements, "No announcements yet") { InfoCard(it.title, it.message, it.createdAt) }
}
