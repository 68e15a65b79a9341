/*
 * Renders a padded block of match facts: four icon rows for game, mode, map and slots, then a fill
 * bar and a line saying how many spots remain. The caller passes progress and slotsLeft separately
 * instead of deriving them from match. The caller must keep them in step with joinedPlayers and
 * totalPlayers, or the bar and text will disagree with the Slots row.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dravalix.zone.data.model.Match

/**
 * The ColumnScope receiver means this can only be called from inside a Column's content.
 */
@Composable
fun ColumnScope.MatchDetailInfoContent(match: Match, progress: Float, slotsLeft: Int) {
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        InfoRow(Icons.Filled.SportsEsports, "Game", match.gameName)
        InfoRow(Icons.Filled.People, "Mode", match.matchMode)
        // A blank map name shows "TBD" rather than an empty value.
        InfoRow(Icons.Filled.Map, "Map", match.mapType.ifEmpty { "TBD" })
        // Shows the raw counts, e.g. 7 joined of 10 gives "7/10".
        InfoRow(Icons.Filled.Groups, "Slots", "${match.joinedPlayers}/${match.totalPlayers}")
        // The bar shows the caller's progress directly. LinearProgressIndicator expects 0 to 1, so
        // 7 of 10 should arrive as 0.7.
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .height(6.dp)
                .clip(RoundedCornerShape(3.dp)),
            color = Color(0xFF84CC16),
        )
        // Any slotsLeft of zero or below shows "Match full". A value of 3 shows "3 spots left".
        Text(
            text = if (slotsLeft > 0) "$slotsLeft spots left" else "Match full",
            modifier = Modifier.padding(top = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 11.sp,
        )
    }
}
