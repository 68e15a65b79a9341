/*
 * Draws the home screen from state flows on AppViewModel: user, balance, hubs, joined contests,
 * banners, announcements and the refresh flag. HomeScreen collects these flows and runs two
 * effects: one rotates the announcement ticker, and one re-fetches once when hubs arrive without
 * images. It then places HomeContent inside a pull-to-refresh layout under a top bar. HomeContent
 * lays out banner cards, the current announcement, a horizontal hub strip, quick-action buttons
 * and the My Contests section in one scrolling column. Navigation and link taps go to callbacks
 * passed into HomeScreen; the only viewmodel action called here is refreshGamesAndMatches.
 */
package com.dravalix.zone.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dravalix.zone.data.MatchDisplay
import com.dravalix.zone.data.model.Announcement
import com.dravalix.zone.data.model.Banner
import com.dravalix.zone.data.model.Hub
import com.dravalix.zone.data.model.Match
import com.dravalix.zone.ui.components.DravalixMainTopBar
import com.dravalix.zone.ui.components.HomeRefreshLayout
import com.dravalix.zone.ui.components.InfoCard
import com.dravalix.zone.ui.theme.Gray600
import com.dravalix.zone.ui.theme.Gray700
import com.dravalix.zone.ui.theme.Gray900
import com.dravalix.zone.ui.theme.Red200
import com.dravalix.zone.ui.theme.Red50
import com.dravalix.zone.ui.theme.Red600
import com.dravalix.zone.ui.viewmodel.AppViewModel
import kotlinx.coroutines.delay

/**
 * HomeScreen keeps the ticker index and both load flags in remember, so they reset to their start
 * values whenever HomeScreen leaves composition and comes back. It passes the current values of
 * the collected flows down to HomeContent as plain parameters.
 */
@Composable
fun HomeScreen(
    viewModel: AppViewModel,
    onNavigateToGames: () -> Unit,
    onNavigateToHub: (hubId: String) -> Unit,
    onNavigateToMatches: (hubId: String) -> Unit,
    onNavigateToWallet: () -> Unit,
    onOpenInstagram: () -> Unit,
    onOpenYoutube: () -> Unit,
    onNavigateToSupport: () -> Unit,
    onNavigateToMatchDetail: (matchId: String) -> Unit,
    onWatchLive: (roomUrl: String) -> Unit,
    onOpenLink: (url: String) -> Unit,
    onNavigateToAnnouncements: () -> Unit
) {
    val currentUser by viewModel.currentUser.collectAsState()
    val gameHubs by viewModel.gameHubs.collectAsState()
    val myContests by viewModel.myContests.collectAsState()
    val balance by viewModel.balance.collectAsState()
    // Without a user, winnings count as 0.0. With a balance of 50.0 and winnings of 12.5, the sum
    // is 62.5.
    val totalBalance = balance + (currentUser?.winnings ?: 0.0)
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val homeBanners by viewModel.homeBanners.collectAsState()
    val announcements by viewModel.announcements.collectAsState()
    // An int snapshot state, so each write from the ticker effect recomposes the content that
    // reads it.
    var tickerIndex by remember { mutableIntStateOf(0) }

    // Rotate the announcement ticker every 4.5s when there is more than one announcement
    LaunchedEffect(announcements.size) {
        // The effect is keyed on the list size, so a change in size cancels the old loop and
        // starts here again. The reset keeps an index from a longer list from pointing past the
        // end of a shorter one.
        tickerIndex = 0
        // With zero or one announcement there is nothing to rotate. For an empty list, getOrNull
        // in HomeContent then shows no ticker card.
        if (announcements.size <= 1) return@LaunchedEffect
        // The loop ends only when the effect is cancelled; delay is the suspension point where
        // that cancellation takes effect.
        while (true) {
            delay(4500)
            // With three announcements the index runs 0, 1, 2, 0, … every 4500 ms. If the list's
            // contents change but its size does not, the effect does not restart and the index
            // keeps counting.
            tickerIndex = (tickerIndex + 1) % announcements.size
        }
    }

    // Passed on as updateInitialSyncAfterPull: it stays false while a refresh runs and until a
    // user and at least one hub image are present.
    var didInitialHomeLoad by remember { mutableStateOf(false) }
    // A latch that allows at most one automatic re-fetch while this screen stays composed. Nothing
    // resets it, not even a manual pull.
    var triggeredEmptyFetch by remember { mutableStateOf(false) }

    // True if at least one hub has a non-blank imageUrl, so an empty hub list gives false.
    val hubsHaveImages = gameHubs.any { it.imageUrl.isNotBlank() }
    // Content counts as loaded once hubs have images; otherwise the hubs are re-fetched once
    LaunchedEffect(isRefreshing, gameHubs, currentUser, hubsHaveImages) {
        // The branches are checked in order: a running refresh always wins and marks the content
        // as not loaded.
        if (isRefreshing) {
            didInitialHomeLoad = false
        } else if (currentUser != null && hubsHaveImages) {
            didInitialHomeLoad = true
        } else if (currentUser != null && gameHubs.isNotEmpty() && !hubsHaveImages && !isRefreshing && !triggeredEmptyFetch) {
            triggeredEmptyFetch = true
            viewModel.refreshGamesAndMatches()
        }
    }

    // The top bar collects currentUser and balance again inside its own slot, so it shows "Player"
    // and 0.0 winnings until a user exists. The zero window insets mean innerPadding only covers
    // the top bar. A pull clears didInitialHomeLoad before it refreshes, so the refresh layout's
    // sync flag stays true until the effect sees the user and hub images again.
    Scaffold(
        topBar = {
            val topBarUser by viewModel.currentUser.collectAsState()
            val topBarBalance by viewModel.balance.collectAsState()
            DravalixMainTopBar(
                walletCoins = topBarBalance + (topBarUser?.winnings ?: 0.0),
                username = topBarUser?.username ?: "Player",
                onClickSupport = onNavigateToSupport,
                onClickWallet = onNavigateToWallet
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        HomeRefreshLayout(
            isRefreshing = isRefreshing,
            onRefresh = { didInitialHomeLoad = false; viewModel.refreshGamesAndMatches() },
            updateInitialSyncAfterPull = isRefreshing || !didInitialHomeLoad,
            modifier = Modifier.padding(innerPadding)
        ) {
            // Receives the collected values rather than reading the flows itself; only the
            // contests refresh lambda reaches the viewmodel.
            HomeContent(
                onNavigateToAnnouncements = onNavigateToAnnouncements,
                onOpenLink = onOpenLink,
                onNavigateToHub = onNavigateToHub,
                viewModel = viewModel,
                onNavigateToMatchDetail = onNavigateToMatchDetail,
                announcements = announcements,
                tickerIndex = tickerIndex,
                homeBanners = homeBanners,
                onNavigateToWallet = onNavigateToWallet,
                onOpenInstagram = onOpenInstagram,
                onOpenYoutube = onOpenYoutube,
                onNavigateToSupport = onNavigateToSupport,
                gameHubs = gameHubs,
                myContests = myContests,
                isRefreshing = isRefreshing,
                onNavigateToGames = onNavigateToGames
            )
        }
    }
}

/** The scrolling home body: banners, the announcement ticker, game hubs, quick actions and My Contests. */
@Composable
private fun HomeContent(
    onNavigateToAnnouncements: () -> Unit,
    onOpenLink: (String) -> Unit,
    onNavigateToHub: (String) -> Unit,
    viewModel: AppViewModel,
    onNavigateToMatchDetail: (String) -> Unit,
    announcements: List<Announcement>,
    tickerIndex: Int,
    homeBanners: List<Banner>,
    onNavigateToWallet: () -> Unit,
    onOpenInstagram: () -> Unit,
    onOpenYoutube: () -> Unit,
    onNavigateToSupport: () -> Unit,
    gameHubs: List<Hub>,
    myContests: List<Match>,
    isRefreshing: Boolean,
    onNavigateToGames: () -> Unit
) {
    // The padding comes after verticalScroll, so it sits inside the scrolling content and moves
    // with it. spacedBy puts 16 dp between direct children only.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Banner and hub images are not loaded; their cards show the title or name.
        homeBanners.forEach { banner -> InfoCard(banner.title, onClick = { onOpenLink(banner.link) }) }
        // One announcement at a time; HomeScreen keeps tickerIndex in range.
        announcements.getOrNull(tickerIndex)?.let { InfoCard(it.title, onClick = onNavigateToAnnouncements) }
        // The weight on the title pushes the "All games" link to the end of the row.
        Row {
            Text("Game Hubs", Modifier.weight(1f), fontWeight = FontWeight.Bold)
            Text("All games", Modifier.clickable(onClick = onNavigateToGames), color = Red600)
        }
        // The hub strip has its own scroll state, separate from the page scroll. Each hub card
        // passes that hub's id to onNavigateToHub.
        Row(Modifier.horizontalScroll(rememberScrollState()), Arrangement.spacedBy(12.dp)) {
            gameHubs.forEach { hub -> Card({ onNavigateToHub(hub.id) }) { Text(hub.name, Modifier.padding(16.dp)) } }
        }
        // SpaceEvenly spreads the four fixed buttons across the full width.
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceEvenly) {
            QuickActionButton(Icons.Default.AccountBalanceWallet, "Wallet", onNavigateToWallet)
            QuickActionButton(Icons.Default.PhotoCamera, "Instagram", onOpenInstagram)
            QuickActionButton(Icons.Default.PlayCircle, "YouTube", onOpenYoutube)
            QuickActionButton(Icons.Default.SupportAgent, "Support", onNavigateToSupport)
        }
        // Its own Column, so the section's spacers set its gaps.
        Column {
            // The refresh button inside the section is disabled while isRefreshing is true.
            MyContestsSection(myContests, isRefreshing, { viewModel.refreshGamesAndMatches() }, onNavigateToMatchDetail)
        }
    }
}

/**
 * The whole column, tile and label together, is the click target, so a tap on the label also fires
 * onClick.
 */
@Composable
private fun QuickActionButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The shadow comes before clip, so clip does not cut it off. clip comes before background,
        // so the red fill takes the 16 dp rounded shape.
        Box(
            modifier = Modifier
                .size(56.dp)
                .shadow(4.dp, RoundedCornerShape(16.dp))
                .clip(RoundedCornerShape(16.dp))
                .background(Red600),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, contentDescription = label, tint = Color.White, modifier = Modifier.size(26.dp))
        }
        Spacer(Modifier.height(6.dp))
        Text(label, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, fontWeight = FontWeight.Medium)
    }
}


/**
 * Emits the header row, a spacer and the cards as loose siblings with no container of its own, so
 * the caller's layout decides how they stack.
 */
@Composable
private fun MyContestsSection(
    myContests: List<Match>,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    onMatchClick: (String) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 4 × 22 dp red accent bar in front of the section title.
        Box(
            Modifier
                .width(4.dp)
                .height(22.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(Red600)
        )
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text("My Contests", color = Gray900, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Text(
                "Your latest tournaments",
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        // Disabled during a refresh, so repeated taps cannot queue more refresh calls while one is
        // running.
        IconButton(onClick = onRefresh, enabled = !isRefreshing) {
            Icon(Icons.Default.Refresh, "Refresh", tint = Red600, modifier = Modifier.size(20.dp))
        }
    }

    Spacer(Modifier.height(12.dp))

    // An empty list shows a single placeholder card instead of match cards.
    if (myContests.isEmpty()) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, Red200)
        ) {
            Column(
                modifier = Modifier.padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    Icons.Default.SportsEsports,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.size(28.dp)
                )
                Spacer(Modifier.height(10.dp))
                Text("No joined contests yet", fontWeight = FontWeight.SemiBold, color = Gray900)
                Spacer(Modifier.height(4.dp))
                Text(
                    "Join any contest from the game page and it will appear here.",
                    fontSize = 12.sp,
                    color = Gray600,
                    lineHeight = 17.sp
                )
            }
        }
    } else {
        // Every card, including the last, is followed by a 10 dp spacer. Each card reports its own
        // match id on click.
        myContests.forEach { match ->
            MyContestCard(match = match, onClick = { onMatchClick(match.id) })
            Spacer(Modifier.height(10.dp))
        }
    }
}

/**
 * The header row gives the title weight(1f) and limits it to one ellipsized line, so a long event
 * name cannot push the status badge out of the row.
 */
@Composable
private fun MyContestCard(match: Match, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = BorderStroke(1.dp, Red200)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = MatchDisplay.eventWithId(match),
                    color = Gray900,
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The badge keeps its natural width; only the title shrinks.
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = Red50,
                    border = BorderStroke(1.dp, Red200)
                ) {
                    MatchBadge(match)
                }
            }
            Spacer(Modifier.height(6.dp))
            Text(match.gameName, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.height(4.dp))
            // The schedule and mode lines show whatever MatchDisplay returns for this match, with
            // no further formatting here.
            Text(
                text = MatchDisplay.scheduleLabel(match),
                fontSize = 12.sp,
                color = Gray700
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = MatchDisplay.modeSubtitle(match),
                fontSize = 12.sp,
                color = Red600,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/** The match status, e.g. "LIVE", in a contest card's badge. */
@Composable
private fun MatchBadge(match: Match) {
    // Shows the enum constant's declared name verbatim, so renaming a status constant changes the
    // badge text.
    Text(match.status.name, Modifier.padding(horizontal = 8.dp, vertical = 3.dp), color = Red600, fontSize = 10.sp)
}
