/*
 * Supplies the privacy policy destination, which renders LegalDocumentScreen with text taken from
 * a settings map.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.ui.screens.LegalDocumentScreen

/**
 * The lambda reads settings.value during composition, so a change to that Compose State recomposes
 * the screen with the new text. If privacy_text is missing or blank, the built-in paragraph is
 * shown instead.
 */
internal fun PrivacyPolicyComposable(
    navController: NavHostController,
    settings: State<Map<String, String>>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    LegalDocumentScreen(
        title = "Privacy Policy",
        content = settings.value["privacy_text"]?.takeIf { it.isNotBlank() } ?: "We protect your data. Only necessary information is stored for gameplay, wallet, and payments. We do not sell your personal data to third parties.",
        onBack = { navController.popBackStack() }
    )
}
