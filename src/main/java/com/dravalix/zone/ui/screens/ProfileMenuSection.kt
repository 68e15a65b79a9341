/*
 * Draws three tappable rows, each calling the matching navigation callback when clicked. It keeps
 * no state, so the caller decides what each tap does, and the rows appear in the order the calls
 * are written.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Navigation menu section with profile, privacy policy, and terms items.
 * Items are stacked vertically with dividers.
 */
@Composable
fun ProfileMenuSection(
    onNavigateToMyProfile: () -> Unit,
    onNavigateToPrivacyPolicy: () -> Unit,
    onNavigateToTermsConditions: () -> Unit
) {
    // Modifier with no changes, Top and Start are the Column defaults, so the column fits its
    // content and the caller cannot resize it.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each callback is passed through as is, so a tap calls the caller's lambda directly.
        ProfileMenuItem(
            icon = Icons.Default.Person,
            label = "My Profile",
            onClick = onNavigateToMyProfile
        )
        // Sets the divider's alpha to 0.4 instead of scaling the theme color's own alpha.
        HorizontalDivider(
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)
        )
        ProfileMenuItem(
            icon = Icons.Default.Policy,
            label = "Privacy Policy",
            onClick = onNavigateToPrivacyPolicy
        )
        HorizontalDivider(
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)
        )
        // No divider follows the last row, so three rows get two dividers.
        ProfileMenuItem(
            icon = Icons.Default.Description,
            label = "Terms & Conditions",
            onClick = onNavigateToTermsConditions
        )
    }
}
