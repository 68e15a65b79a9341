package com.dravalix.zone.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.theme.Gray600
import com.dravalix.zone.ui.theme.Gray900
import com.dravalix.zone.ui.theme.Red200
import com.dravalix.zone.ui.viewmodel.AppViewModel

/** The signed-in player's account details, read from the current user. */
@Composable
fun MyProfileScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    val user by viewModel.currentUser.collectAsState()
    // A missing value shows a dash rather than an empty row.
    val rows = listOf(
        "Name" to user?.username,
        "Phone" to user?.phone,
        "User code" to user?.userCode,
        "Verified" to user?.let { if (it.isVerified) "Yes" else "No" }
    )

    Scaffold(topBar = { DravalixBackTopBar("My Profile", onBack) }) { innerPadding ->
        Card(
            modifier = Modifier.padding(innerPadding).padding(16.dp).fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, Red200)
        ) {
            Column {
                rows.forEachIndexed { index, (label, value) ->
                    if (index > 0) HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
                    Row(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                        Text(label, modifier = Modifier.weight(1f), color = Gray600, fontSize = 14.sp)
                        Text(value?.ifBlank { null } ?: "—", color = Gray900, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}
