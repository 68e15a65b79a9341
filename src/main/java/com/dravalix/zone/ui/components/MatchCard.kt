package com.dravalix.zone.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.data.MatchDisplay
import com.dravalix.zone.data.model.Match
import com.dravalix.zone.data.model.MatchStatus
import com.dravalix.zone.ui.theme.Gray700
import com.dravalix.zone.ui.theme.Red600

/**
 * A match in the matches lists: tapping the card opens details; the button joins an upcoming
 * match, or reads "Joined" once the player is registered.
 */
@Composable
fun MatchCard(match: Match, onDetailsClick: () -> Unit, onJoinClick: () -> Unit) {
    Card(
        onClick = onDetailsClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(Modifier.padding(14.dp)) {
            Text(match.title, fontWeight = FontWeight.Bold, fontSize = 15.sp)
            Text("${match.gameName} · ${match.matchMode}", fontSize = 12.sp, color = Gray700)
            Text(MatchDisplay.scheduleLabel(match), fontSize = 12.sp, color = Gray700)
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(if (match.entryFee > 0) "Entry ${CoinConfig.formatCoins(match.entryFee)}" else "Free", fontSize = 13.sp)
                Text("Prize ${CoinConfig.formatCoins(match.prizePool)}", fontSize = 13.sp)
                Text("${match.joinedPlayers}/${match.totalPlayers}", fontSize = 13.sp)
            }
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                if (match.isRegistered) {
                    Text("Joined", color = Red600, fontWeight = FontWeight.SemiBold)
                } else {
                    Button(onClick = onJoinClick, enabled = match.status == MatchStatus.UPCOMING, colors = ButtonDefaults.buttonColors(containerColor = Red600)) { Text("Join") }
                }
            }
        }
    }
}
