/*
 * Reads two things from the string settings map: whether maintenance is on, and a one-line time
 * window built from the trimmed start and end values.
 */
package com.dravalix.zone.util

/** Reads the maintenance settings: maintenance_mode "1" turns it on; start and end make the window. */
object MaintenanceUtil {
    /**
     * Only the exact string "1" counts as on. "true", "0" or a missing key all read as off.
     */
    fun isActive(settings: Map<String, String>): Boolean = settings["maintenance_mode"] == "1"

    /** "start – end", one side alone when the other is blank, or "" when both are. */
    fun formatWindow(settings: Map<String, String>): String {
        val start = settings["maintenance_start"].orEmpty().trim()
        val end = settings["maintenance_end"].orEmpty().trim()
        return when {
            start.isNotEmpty() && end.isNotEmpty() -> "$start – $end"
            start.isNotEmpty() -> "From $start"
            end.isNotEmpty() -> "Until $end"
            else -> ""
        }
    }
}
