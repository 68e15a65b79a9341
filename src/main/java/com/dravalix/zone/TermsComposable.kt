/*
 * Supplies the terms and conditions destination, which renders LegalDocumentScreen with text taken
 * from a settings map.
 */
package com.dravalix.zone

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dravalix.zone.ui.screens.LegalDocumentScreen

/**
 * This uses the same lookup as the privacy destination, keyed by terms_text. A missing or blank
 * value shows the built-in default, and reading settings.value inside the lambda lets updates
 * recompose.
 */
internal fun TermsComposable(
    navController: NavHostController,
    settings: State<Map<String, String>>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    LegalDocumentScreen(
        title = "Terms & Conditions",
        content = settings.value["terms_text"]?.takeIf { it.isNotBlank() } ?: "Fair play is required in all tournaments. Coins are for in-app use only. Admin decisions on disputes are final.",
        onBack = { navController.popBackStack() }
    )
}
