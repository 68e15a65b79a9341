/*
 * Collects the app-wide layers drawn over or around screens: the splash shown while the session is
 * checked, the dimming ad-loading dialog, the snackbar host with its replace-the-current-message
 * helper, and the pull-to-refresh wrapper for Home. None keep state of their own; whether each
 * shows, and the refresh flags, come from the caller.
 */
package com.dravalix.zone.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dravalix.zone.R
import com.dravalix.zone.ui.theme.Red600

/** Shown until the saved session has been checked. */
@Composable
fun SplashLoadingScreen() {
    Column(
        Modifier.fillMaxSize().background(Color.White),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(painterResource(R.drawable.splash_banner), contentDescription = null, modifier = Modifier.fillMaxWidth().height(160.dp))
        Spacer(Modifier.height(24.dp))
        Image(painterResource(R.drawable.loading_logo), contentDescription = null, modifier = Modifier.size(64.dp))
        Spacer(Modifier.height(16.dp))
        CircularProgressIndicator(color = Red600)
    }
}

/** A scrim over the whole app with a spinner and the message, while an ad loads. */
@Composable
fun AdLoadingDialog(message: String) {
    Box(Modifier.fillMaxSize().background(Color(0x99000000)), contentAlignment = Alignment.Center) {
        Card {
            Row(Modifier.padding(20.dp), verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(Modifier.size(24.dp), color = Red600)
                Spacer(Modifier.width(16.dp))
                Text(message)
            }
        }
    }
}

/**
 * Lifts snackbars by bottomPadding, so the caller can keep them clear of whatever sits at the
 * bottom of the screen.
 */
@Composable
fun DravalixSnackbarHost(hostState: SnackbarHostState, bottomPadding: Dp) {
    SnackbarHost(hostState, Modifier.padding(bottom = bottomPadding))
}

/** Replaces any message on screen with this one. */
suspend fun SnackbarHostState.showDravalixSnackbar(message: String) {
    // Needed because showSnackbar waits behind a snackbar already on screen. Without the dismiss,
    // quick messages would play one after another instead of the newest appearing at once.
    currentSnackbarData?.dismiss()
    // Suspends until this snackbar is dismissed or times out, so the calling coroutine stays busy
    // for that whole time.
    showSnackbar(message)
}

/**
 * Pull to refresh around the home content; a thin bar runs along the top while the first sync
 * after a pull is still pending.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeRefreshLayout(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    updateInitialSyncAfterPull: Boolean,
    modifier: Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // The caller's modifier is extended with fillMaxSize. isRefreshing drives only the pull
    // indicator, while updateInitialSyncAfterPull separately draws the linear bar, so both can
    // show at once.
    PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onRefresh, modifier = modifier.fillMaxSize()) {
        content()
        // Drawn after content, so it sits on top of it at the top edge.
        if (updateInitialSyncAfterPull) LinearProgressIndicator(Modifier.fillMaxWidth().align(Alignment.TopCenter), color = Red600)
    }
}
