/*
 * Shows a single card with the app's version name and version code, read from BuildConfig.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.runtime.Composable
import com.dravalix.zone.BuildConfig
import com.dravalix.zone.ui.components.BackListScreen
import com.dravalix.zone.ui.components.InfoCard

/** Settings the app holds itself: only its version. */
@Composable
fun SettingsScreen(onBack: () -> Unit) {
    // The one-item list holds the version name followed by the version code in brackets.
    BackListScreen("Settings", onBack, listOf("${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"), "") {
        InfoCard("App version", it)
    }
}
