/*
 * Unit checks, without the UI or the backend, of the pure rules behind the update gate, the
 * maintenance gate and the free-match check.
 */
package com.dravalix.zone

import com.dravalix.zone.data.MatchDisplay
import com.dravalix.zone.data.model.Match
import com.dravalix.zone.util.AppVersion
import com.dravalix.zone.util.MaintenanceUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules that the gates and the ad gates rest on. */
class RulesTest {
    @Test fun versionsCompareNumericallyPartByPart() {
        assertTrue(AppVersion.isUpdateRequired("5.15.2", "5.16.0"))
        // 10 beats 2 as a number even though "10" sorts before "2" as a string.
        assertTrue(AppVersion.isUpdateRequired("5.15.2", "5.15.10"))
        assertTrue(AppVersion.isUpdateRequired("5.15.2", "6"))
        assertFalse(AppVersion.isUpdateRequired("5.15.2", "5.15.2"))
        // "5.15" is padded to 5.15.0, which is below 5.15.2, so no update is needed.
        assertFalse(AppVersion.isUpdateRequired("5.15.2", "5.15"))
        assertFalse(AppVersion.isUpdateRequired("5.15.2", "5.9.9"))
        // An empty minimum splits to one part and parses as 0, so it never forces an update.
        assertFalse(AppVersion.isUpdateRequired("5.15.2", ""))
    }

    @Test fun maintenanceIsOnOnlyForOneAndItsWindowTakesEitherSide() {
        assertTrue(MaintenanceUtil.isActive(mapOf("maintenance_mode" to "1")))
        assertFalse(MaintenanceUtil.isActive(mapOf("maintenance_mode" to "true")))
        assertEquals("02:00 – 04:00", MaintenanceUtil.formatWindow(mapOf("maintenance_start" to "02:00", "maintenance_end" to "04:00")))
        // The end value is trimmed before use, so the surrounding spaces disappear.
        assertEquals("Until 04:00", MaintenanceUtil.formatWindow(mapOf("maintenance_end" to " 04:00 ")))
        assertEquals("From 02:00", MaintenanceUtil.formatWindow(mapOf("maintenance_start" to "02:00")))
        // With neither key present, both sides are empty and the result is the empty string.
        assertEquals("", MaintenanceUtil.formatWindow(emptyMap()))
    }

    @Test fun onlyAMatchWithoutEntryFeeIsFree() {
        // Matches are built with Match.from from JSON, as the app receives them, with only id and
        // entryFee set.
        assertTrue(MatchDisplay.isFreeMatch(Match.from(JSONObject().put("id", "3").put("entryFee", 0))))
        assertFalse(MatchDisplay.isFreeMatch(Match.from(JSONObject().put("id", "2").put("entryFee", 20))))
    }
}
