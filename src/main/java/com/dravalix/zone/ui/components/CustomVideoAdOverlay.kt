/*
 * Plays a custom video ad as a blocking full-screen layer. A platform VideoView is wrapped in
 * Compose, and its result is reported through two callbacks. The caller decides what finishing or
 * failing means; this composable only starts playback and passes on the player's completion and
 * error events.
 */
package com.dravalix.zone.ui.components

import android.net.Uri
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.dravalix.zone.data.model.CustomVideoAd

/** Plays a video ad full screen over the app: its end calls onComplete, an error onFailed. */
@Composable
fun CustomVideoAdOverlay(ad: CustomVideoAd, onComplete: () -> Unit, onFailed: () -> Unit) {
    // The empty click handler with no indication takes every tap, so nothing underneath can be
    // pressed while the ad plays, and no ripple shows.
    Box(Modifier.fillMaxSize().background(Color.Black).clickable(interactionSource = null, indication = null) {}) {
        // The factory runs only when the view is first created, so a later recomposition with a
        // different ad does not restart playback with the new URL.
        AndroidView({
            VideoView(it).apply {
                setOnCompletionListener { onComplete() }
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor goes on to call the completion listener.
                setOnErrorListener { _, _, _ -> onFailed(); true }
                setVideoURI(Uri.parse(ad.videoUrl))
                start()
            }
        }, Modifier.align(Alignment.Center))
        Text(ad.title, Modifier.padding(16.dp), Color.White)
    }
}
