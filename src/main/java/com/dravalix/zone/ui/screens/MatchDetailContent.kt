package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dravalix.zone.data.model.Match
import com.dravalix.zone.data.model.MatchStatus
import com.dravalix.zone.ui.theme.Danger
import com.dravalix.zone.ui.viewmodel.AppViewModel

/**
 * All mutable state arrives as holders owned by the caller, so this composable reads and writes it
 * without keeping any of its own.
 */
@Composable
private fun MatchDetailContent(
    scrollState: androidx.compose.foundation.ScrollState,
    match: Match,
    progress: Float,
    slotsLeft: Int,
    isJoined: MutableState<Boolean>,
    gameNameInput: MutableState<String>,
    matchId: String,
    viewModel: AppViewModel,
    isLoading: State<Boolean>,
    detailTab: MutableIntState,
    gameRules: List<String>,
    errorMessage: State<String?>,
) {
    // The caller owns the scroll state, which keeps the scroll position across recompositions of
    // this content.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(horizontal = 16.dp),
    ) {
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        ) {
            MatchHeaderContent(match = match)
        }
        Spacer(Modifier.height(12.dp))
        Card(
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        ) {
            MatchProgressContent(
                match = match,
                matchProgress = progress,
                slotsLeft = slotsLeft,
            )
        }
        // Splits the prize text into non-empty trimmed lines, e.g. "1st: 100\n\n  2nd: 50 " gives
        // ["1st: 100", "2nd: 50"]. If nothing is left, the prize card and its spacer are skipped.
        val prizeLines =
            match.prizeDistribution
                .lines()
                .map { it.trim() }
                .filter { it.isNotEmpty() }
        if (prizeLines.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            Card(
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                PrizeContent(lines = prizeLines)
            }
        }
        Spacer(Modifier.height(12.dp))
        // This card carries its own trailing spacer, so the gap above the credentials card stays
        // the same whether or not it is shown.
        if (isJoined.value && match.status == MatchStatus.UPCOMING) {
            Card(
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                JoinContent(
                    match = match,
                    gameNameInput = gameNameInput,
                    matchId = matchId,
                    viewModel = viewModel,
                    isLoading = isLoading,
                )
            }
            Spacer(Modifier.height(12.dp))
        }
        // Room ID and password are blanked unless joined. The in-game name falls back from typed
        // input to match.myInGameName, then to "—"; whitespace-only values count as blank at each
        // step.
        RoomCredentialsCard(
            isJoined = isJoined.value,
            roomId = if (isJoined.value) match.roomId else "",
            roomPassword = if (isJoined.value) match.roomPassword else "",
            ingameName =
                gameNameInput.value.ifBlank { match.myInGameName }
                    .ifBlank { "—" },
        )
        Spacer(Modifier.height(12.dp))
        TabRow(
            selectedTabIndex = detailTab.intValue,
            containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f),
        ) {
            DetailTabsContent(detailTab = detailTab)
        }
        Spacer(Modifier.height(10.dp))
        // Only index 1 shows match info; every other index, including 0, shows the rules.
        if (detailTab.intValue == 1) {
            Card(
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                MatchInfoContent(match = match)
            }
        } else {
            Card(
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                GameRulesContent(gameRules = gameRules)
            }
        }
        if (errorMessage.value != null) {
            Spacer(Modifier.height(8.dp))
            Text(errorMessage.value!!, color = Danger, fontSize = 12.sp)
        }
        Spacer(Modifier.height(88.dp))
    }
}
