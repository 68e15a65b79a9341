package com.dravalix.zone.ui.components

import android.net.Uri
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.dravalix.zone.data.model.CustomVideoAd

/**
 * Plays a backend video ad full screen over the app with the framework's VideoView; the end of
 * the video calls onComplete, a playback error onFailed. Taps don't reach the screen below.
 */
@Composable
fun CustomVideoAdOverlay(ad: CustomVideoAd, onComplete: () -> Unit, onFailed: () -> Unit) {
    val complete by rememberUpdatedState(onComplete)
    val failed by rememberUpdatedState(onFailed)
    Box(Modifier.fillMaxSize().background(Color.Black).clickable(interactionSource = null, indication = null) {}) {
        AndroidView(
            factory = { context ->
                VideoView(context).apply {
                    setOnCompletionListener { complete() }
                    setOnErrorListener { _, _, _ -> failed(); true }
                    setVideoURI(Uri.parse(ad.videoUrl))
                    start()
                }
            },
            modifier = Modifier.fillMaxWidth().align(Alignment.Center),
        )
        Text(ad.title, Modifier.align(Alignment.TopStart).padding(16.dp), color = Color.White, fontSize = 13.sp)
    }
}
