/*
 * Shows the signed-in player's name, phone, user code and verification as label-value cards, read
 * from the current user flow.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.dravalix.zone.ui.components.BackListScreen
import com.dravalix.zone.ui.components.InfoCard
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** The signed-in player's account details, read from the current user. */
@Composable
fun MyProfileScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val user by viewModel.currentUser.collectAsState()
    // The rows are rebuilt on every recomposition from the latest user. Before the user loads,
    // every value is null, and an empty string is treated the same as a missing value.
    val rows = listOf(
        "Name" to user?.username,
        "Phone" to user?.phone,
        "User code" to user?.userCode,
        "Verified" to user?.let { if (it.isVerified) "Yes" else "No" }
    )

    // A missing value shows a dash rather than an empty row.
    BackListScreen("My Profile", onBack, rows, "") { (label, value) -> InfoCard(label, trailing = value?.ifBlank { null } ?: "—") }
}
