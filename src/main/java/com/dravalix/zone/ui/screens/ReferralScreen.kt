package com.dravalix.zone.ui.screens

import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.theme.Gray600
import com.dravalix.zone.ui.theme.Red200
import com.dravalix.zone.ui.theme.Red600

/** The player's referral code and a button that hands it to the system share sheet. */
@Composable
fun ReferralScreen(referralCode: String, onBack: () -> Unit) {
    val context = LocalContext.current

    Scaffold(topBar = { DravalixBackTopBar("Referral", onBack) }) { innerPadding ->
        Card(
            modifier = Modifier.padding(innerPadding).padding(16.dp).fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, Red200)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text("Your referral code", color = Gray600, fontSize = 14.sp)
                Text(referralCode.ifBlank { "—" }, color = Red600, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                // Disabled until the user, and so the code, has loaded.
                Button(
                    onClick = {
                        val send = Intent(Intent.ACTION_SEND)
                            .setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, "Join me on Dravalix Zone with my referral code $referralCode")
                        context.startActivity(Intent.createChooser(send, "Share referral code"))
                    },
                    enabled = referralCode.isNotBlank(),
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Red600)
                ) { Text("Share") }
            }
        }
    }
}
