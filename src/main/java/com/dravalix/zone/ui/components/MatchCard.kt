/*
 * Draws one match summary for the match lists. The schedule and the free-entry decision come from
 * MatchDisplay, and the amounts are formatted by CoinConfig. The card body and the button report
 * taps separately, so the caller decides where each leads.
 */
package com.dravalix.zone.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dravalix.zone.data.CoinConfig
import com.dravalix.zone.data.MatchDisplay
import com.dravalix.zone.data.model.Match
import com.dravalix.zone.data.model.MatchStatus

/** A match in the lists: tapping opens details; Join (upcoming only), or "Joined", which opens them too. */
@Composable
fun MatchCard(match: Match, onDetailsClick: () -> Unit, onJoinClick: () -> Unit) {
    Card(onDetailsClick, Modifier.fillMaxWidth()) {
        Column(Modifier.padding(14.dp)) {
            Text(match.title, fontWeight = FontWeight.Bold)
            Text("${match.gameName} · ${match.matchMode}")
            Text(MatchDisplay.scheduleLabel(match))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // Whether a match counts as free is decided by MatchDisplay.isFreeMatch, not by
                // checking entryFee here.
                Text(if (MatchDisplay.isFreeMatch(match)) "Free" else "Entry ${CoinConfig.formatCoins(match.entryFee)}")
                Text("Prize ${CoinConfig.formatCoins(match.prizePool)}")
                // weight(1f) lets the player count take the spare width, which pushes the button
                // to the row's end.
                Text("${match.joinedPlayers}/${match.totalPlayers}", Modifier.weight(1f))
                // A registered player can always press the button, whatever the status. An
                // unregistered player can press Join only while the status is UPCOMING. Both
                // labels call the same onJoinClick.
                Button(onJoinClick, enabled = match.isRegistered || match.status == MatchStatus.UPCOMING) { Text(if (match.isRegistered) "Joined" else "Join") }
            }
        }
    }
}
