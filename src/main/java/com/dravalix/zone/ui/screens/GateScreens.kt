/*
 * Supplies the full-screen gates for maintenance and forced updates, plus a plain scrolling page
 * for legal text. Both gates use the private GateScreen layout and differ only in icon, text and
 * what their single button does. The maintenance recheck is left to the caller, while the update
 * button opens the download link itself with an ACTION_VIEW intent.
 */
package com.dravalix.zone.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.ui.components.DravalixBackTopBar
import com.dravalix.zone.ui.theme.Gray700
import com.dravalix.zone.ui.theme.Red600

/** Full-screen gate with an icon, a title, its lines and one action. */
@Composable
private fun GateScreen(icon: ImageVector, title: String, lines: List<String>, action: String, onAction: () -> Unit) {
    // verticalScroll keeps a long changelog reachable on small screens. Arrangement.Center only
    // centers while the content is shorter than the screen.
    Column(
        Modifier.fillMaxSize().padding(24.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, contentDescription = null, tint = Red600, modifier = Modifier.size(64.dp))
        Spacer(Modifier.height(16.dp))
        Text(title, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        // Blank lines are left out, so an unset window or date leaves no empty row.
        lines.filter { it.isNotBlank() }.forEach {
            Spacer(Modifier.height(8.dp))
            Text(it, color = Gray700, textAlign = TextAlign.Center)
        }
        Spacer(Modifier.height(24.dp))
        Button(onClick = onAction, colors = ButtonDefaults.buttonColors(containerColor = Red600)) { Text(action) }
    }
}

@Composable
fun MaintenanceScreen(message: String, window: String, onRecheck: () -> Unit) {
    // A blank message falls back to a default sentence, while a blank window is dropped by
    // GateScreen's filter. E.g. message "" and window "" show only "We'll be back shortly."
    GateScreen(Icons.Filled.Build, "Under Maintenance", listOf(message.ifBlank { "We'll be back shortly." }, window), "Recheck", onRecheck)
}

@Composable
fun ForceUpdateScreen(minRequiredVersion: String, updateReleasedOn: String, updateChangelog: String, updateDownloadUrl: String) {
    val context = LocalContext.current
    // A blank release date becomes "", so the filter drops the whole line instead of showing
    // "Released on " alone; a blank changelog is dropped the same way. runCatching absorbs a
    // failed startActivity, such as no app able to open the link, and leaves the screen as it is.
    GateScreen(
        Icons.Filled.SystemUpdate,
        "Update Required",
        listOf("Version $minRequiredVersion is required.", if (updateReleasedOn.isBlank()) "" else "Released on $updateReleasedOn", updateChangelog),
        "Download Update",
    ) {
        // A missing download link leaves the button doing nothing rather than opening an empty URI.
        if (updateDownloadUrl.isNotBlank()) runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateDownloadUrl))) }
    }
}

@Composable
fun LegalDocumentScreen(title: String, content: String, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        DravalixBackTopBar(title, onBack)
        // The scroll modifier comes before padding, so the padding scrolls with the text.
        Text(content, Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp), lineHeight = 20.sp)
    }
}
