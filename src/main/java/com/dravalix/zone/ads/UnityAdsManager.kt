/*
 * Wraps the Unity Ads SDK for the rewarded ad shown before joining free matches. shouldShowAds
 * reads the backend switch, warmUp initializes the SDK once with the configured game id, and
 * showRewarded warms up before it shows.
 */
package com.dravalix.zone.ads

import android.content.Context
import androidx.activity.ComponentActivity
import com.unity3d.ads.UnityAds

/** Rewarded ads through the ad SDK, switched by the backend's ads_enabled and unity_game_id settings. */
object UnityAdsManager {
    enum class Placement(val id: String) { CONFIRM("rewarded_confirm") }

    fun shouldShowAds(settings: Map<String, String>) = settings["ads_enabled"] == "1"

    fun warmUp(context: Context, settings: Map<String, String>) {
        val gameId = settings["unity_game_id"].orEmpty()
        // A blank game id leaves the SDK uninitialized. The application context is used so the SDK
        // does not hold on to an activity.
        if (gameId.isNotBlank() && !UnityAds.isInitialized) UnityAds.initialize(context.applicationContext, gameId)
    }

    fun showRewarded(activity: ComponentActivity, settings: Map<String, String>, placement: Placement, onRewarded: () -> Unit, onFailed: (String) -> Unit) {
        warmUp(activity, settings)
        UnityAds.show(activity, placement.id, onRewarded, onFailed)
    }
}
