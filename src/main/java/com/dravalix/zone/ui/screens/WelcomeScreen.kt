package com.dravalix.zone.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import com.dravalix.zone.ui.theme.Gray600
import com.dravalix.zone.ui.theme.Red600

/** First screen without a session: Get Started leads to Register, Login to the login form. */
@Composable
fun WelcomeScreen(onGetStarted: () -> Unit, onLogin: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().background(AuthBg).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(R.drawable.onboarding_phone),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().weight(1f, fill = false)
        )
        Spacer(Modifier.height(24.dp))
        Text("Dravalix Zone", fontSize = 30.sp, fontWeight = FontWeight.Bold, color = Red600)
        Spacer(Modifier.height(8.dp))
        Text(
            "Join esports tournaments, play matches and win rewards.",
            fontSize = 14.sp,
            color = Gray600,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(32.dp))
        Button(
            onClick = onGetStarted,
            modifier = Modifier.fillMaxWidth().height(50.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Red600)
        ) {
            Text("Get Started", fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(16.dp))
        AuthFooterLink("Already have an account?", "Login", onLogin)
    }
}
