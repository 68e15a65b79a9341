/*
 * Shows an image, the app name, a tagline and the two entry buttons, centred on the auth
 * background. Both choices are handed to the caller's navigation.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.R
import com.dravalix.zone.ui.theme.AuthBg
import com.dravalix.zone.ui.theme.Red600

/** First screen without a session: Get Started leads to Register, Login to the login form. */
@Composable
fun WelcomeScreen(onGetStarted: () -> Unit, onLogin: () -> Unit) {
    // spacedBy with CenterVertically keeps 16 dp gaps while centring the whole group vertically.
    Column(
        Modifier.fillMaxSize().background(AuthBg).padding(24.dp),
        Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        Alignment.CenterHorizontally
    ) {
        // weight with fill = false lets the image shrink on short screens so the text and buttons
        // stay visible, but never grow past its own size.
        Image(painterResource(R.drawable.onboarding_phone), null, Modifier.weight(1f, fill = false))
        Text("Dravalix Zone", fontSize = 30.sp, fontWeight = FontWeight.Bold, color = Red600)
        Text("Join esports tournaments, play matches and win rewards.", textAlign = TextAlign.Center)
        // Always enabled and never loading, because this button only navigates.
        AuthPrimaryButton("Get Started", onGetStarted, enabled = true, isLoading = false)
        AuthFooterLink("Already have an account?", "Login", onLogin)
    }
}
