// Stand-in for the rewarded-ad SDK, which cannot be had here: it reports every ad as shown and rewarded.
package com.unity3d.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object UnityAds {
    var isInitialized = false
        private set

    fun initialize(context: Context, gameId: String) {
        // Set at once, unlike the SDK, which initializes asynchronously.
        isInitialized = true
    }

    /** Reports the ad as watched to the end, on the main thread; onFailed is never called here. */
    fun show(activity: Activity, placementId: String, onRewarded: () -> Unit, onFailed: (String) -> Unit) {
        Handler(Looper.getMainLooper()).post(onRewarded)
    }
}
