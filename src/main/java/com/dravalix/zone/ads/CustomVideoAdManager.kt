/*
 * Decides whether backend video ads run, and picks the ad for a slot from a map keyed by slot
 * name.
 */
package com.dravalix.zone.ads

import com.dravalix.zone.data.model.CustomVideoAd
import com.dravalix.zone.data.model.CustomVideoAdSlot

/** The backend's own video ads: switched by custom_video_ads_enabled, one ad per slot. */
object CustomVideoAdManager {
    fun isEnabled(settings: Map<String, String>) = settings["custom_video_ads_enabled"] == "1"

    fun adForSlot(ads: Map<String, CustomVideoAd>, slot: CustomVideoAdSlot) = ads[slot.name]
}
