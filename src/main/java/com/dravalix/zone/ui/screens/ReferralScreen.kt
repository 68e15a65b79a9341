/*
 * Shows the player's referral code and shares it as plain text through the system chooser,
 * starting the activity from the composition's context.
 */
package com.dravalix.zone.ui.screens

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.components.InfoCard
import com.dravalix.zone.ui.theme.Red600

/** The player's referral code and a button that hands it to the system share sheet. */
@Composable
fun ReferralScreen(referralCode: String, onBack: () -> Unit) {
    val context = LocalContext.current

    Column {
        DravalixBackTopBar("Referral", onBack)
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // A blank code, as before the user has loaded, shows as a dash instead of an empty
            // card.
            InfoCard("Your referral code", referralCode.ifBlank { "—" })
            // Disabled until the user, and so the code, has loaded.
            Button(
                {
                    // ACTION_SEND with text/plain offers the message to any app that accepts
                    // shared text, with the code at the end of the message.
                    val send = Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, "Join me on Dravalix Zone with my referral code $referralCode")
                    // createChooser makes the system ask each time which app to share with, rather
                    // than reusing a default.
                    context.startActivity(Intent.createChooser(send, "Share referral code"))
                },
                Modifier.fillMaxWidth(),
                enabled = referralCode.isNotBlank(),
                colors = ButtonDefaults.buttonColors(Red600)
            ) { Text("Share") }
        }
    }
}
