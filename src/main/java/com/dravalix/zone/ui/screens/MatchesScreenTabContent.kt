/*
 * Renders the body of the matches screen for the tab index held in selectedTabState, picking
 * between the live, completed and upcoming lists given at construction. Each list shows either an
 * empty-state panel or a lazily scrolled column of cards spaced 12dp apart. Card clicks go out
 * through the navigation lambdas, passing the tournamentId, or the match id when tournamentId is
 * empty. The tab and error values are read as Compose state during composition, while the lists
 * are plain constructor values that are not observed.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Sensors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dravalix.zone.data.model.Match
import com.dravalix.zone.ui.components.MatchCard

/**
 * Bundles the data and callbacks for the tab body so the caller can invoke an instance like a
 * composable function; state holders are passed rather than their values so that reads happen
 * inside this composition.
 */
internal class MatchesScreenTabContent(
    private val gameCompletedMatches: List<Match>,
    private val onNavigateToMatchResult: (String) -> Unit,
    private val liveMatches: List<Match>,
    private val onNavigateToMatchDetail: (String) -> Unit,
    private val onNavigateToJoin: (String) -> Unit,
    private val upcomingMatches: List<Match>,
    private val selectedTabState: MutableIntState,
    private val errorMessageState: State<String?>
) {
    @Composable
    operator fun invoke() {
        // The by-delegate reads the int state here, so a tab change recomposes this function.
        val selectedTab by selectedTabState

        // Tab 0 is live, tab 2 is results; every other tab index shows upcoming matches.
        when (selectedTab) {
            0 -> {
                if (liveMatches.isEmpty()) {
                    // An empty live list shows an explanatory panel instead of a blank column.
                    MatchEmptyState(
                        icon = Icons.Filled.Sensors,
                        title = "No live matches",
                        subtitle = "When admin starts a match, it will show here."
                    )
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Live items have no key, so Compose tracks them by position in the list.
                        items(liveMatches) { match ->
                            MatchCard(
                                match = match,
                                onDetailsClick = { onNavigateToMatchDetail(match.tournamentId.ifEmpty { match.id }) },
                                onJoinClick = {
                                    if (!match.isRegistered) onNavigateToJoin(match.tournamentId.ifEmpty { match.id })
                                    else onNavigateToMatchDetail(match.tournamentId.ifEmpty { match.id })
                                }
                            )
                        }
                    }
                }
            }
            2 -> {
                if (gameCompletedMatches.isEmpty()) {
                    MatchEmptyState(
                        icon = Icons.Filled.EmojiEvents,
                        title = "No results yet",
                        subtitle = "Completed match winners will appear here."
                    )
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Items are keyed by match id, so item state follows the same match if the
                        // list reorders; ids must be unique within the list, because duplicate
                        // keys make LazyColumn throw.
                        items(
                            count = gameCompletedMatches.size,
                            key = { index -> gameCompletedMatches[index].id }
                        ) { index ->
                            val completed = gameCompletedMatches[index]
                            // The card opens the result screen, using the same tournamentId-or-id
                            // fallback as the other tabs.
                            GameCompletedMatchCard(
                                match = completed,
                                onViewResultsClick = { onNavigateToMatchResult(completed.tournamentId.ifEmpty { completed.id }) }
                            )
                        }
                    }
                }
            }
            else -> {
                if (upcomingMatches.isEmpty()) {
                    MatchEmptyState(
                        icon = Icons.Filled.Schedule,
                        title = "No upcoming matches",
                        subtitle = errorMessageState.value ?: "New tournaments will be listed soon."
                    )
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Upcoming cards use the same position-based items and the same
                        // join-or-detail click routing as the live tab.
                        items(upcomingMatches) { match ->
                            MatchCard(
                                match = match,
                                onDetailsClick = { onNavigateToMatchDetail(match.tournamentId.ifEmpty { match.id }) },
                                onJoinClick = {
                                    if (!match.isRegistered) onNavigateToJoin(match.tournamentId.ifEmpty { match.id })
                                    else onNavigateToMatchDetail(match.tournamentId.ifEmpty { match.id })
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
