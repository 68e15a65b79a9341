/*
 * Holds the two generic pieces most simple list screens are built from: a card row for one record,
 * and a full screen listing records under a back bar. BackListScreen takes the row composable from
 * the caller, usually an InfoCard. A screen then only supplies its data, title and empty-state
 * text.
 */
package com.dravalix.zone.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.ui.theme.Gray900
import com.dravalix.zone.ui.theme.Red600

/** A white card row: the title, the non-blank lines under it and a trailing text; tappable when onClick is given. */
@Composable
fun InfoCard(title: String, vararg lines: String, trailing: String = "", onClick: (() -> Unit)? = null) {
    // The row is built once as a lambda so the clickable and plain Card variants below render
    // identical content.
    val body: @Composable () -> Unit = {
        Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, fontWeight = FontWeight.Bold, color = Gray900)
                // Blank lines are dropped, so callers can pass optional fields straight through,
                // e.g. InfoCard("Win", "", "Today") shows only Today under the title.
                lines.filter { it.isNotBlank() }.forEach { Text(it, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }
            // An empty trailing text draws nothing, so the title column keeps the full width.
            if (trailing.isNotEmpty()) Text(trailing, fontWeight = FontWeight.Bold, color = Red600)
        }
    }
    val colors = CardDefaults.cardColors(containerColor = Color.White)
    // Material3's clickable Card is a separate overload taking onClick, so the branch uses it only
    // when a handler exists. A card without one gets no ripple or click semantics.
    if (onClick != null) Card(onClick, Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), colors = colors) { body() }
    else Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), colors = colors) { body() }
}

/** A screen with a back bar over a list of items, or the empty text when there are none. */
@Composable
fun <T> BackListScreen(title: String, onBack: () -> Unit, items: List<T>, emptyText: String, item: @Composable (T) -> Unit) {
    Column(Modifier.fillMaxSize()) {
        DravalixBackTopBar(title, onBack)
        // An empty list shows only the message and creates no LazyColumn.
        if (items.isEmpty()) {
            Text(emptyText, Modifier.fillMaxWidth().padding(24.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
        } else {
            LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                items(items) { item(it) }
            }
        }
    }
}
