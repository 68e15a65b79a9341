/*
 * Shows a bold "Prize Details" heading, then one text line per string in the given list, in list
 * order, inside a padded column.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.PrizeDetailsContent(prizeDetailLines: List<String>) {
    Column(modifier = Modifier.padding(14.dp)) {
        Text("Prize Details", fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // An empty list leaves only the heading and spacer. Each entry, duplicates included, gets
        // its own Text with 3.dp above and below.
        for (line in prizeDetailLines) {
            Text(
                text = line,
                modifier = Modifier.padding(vertical = 3.dp),
                fontSize = 13.sp,
                lineHeight = 18.sp,
            )
        }
    }
}
