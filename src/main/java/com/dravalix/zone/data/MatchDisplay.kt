/*
 * Builds display strings for a match from its fields, using CoinConfig for fees.
 */
package com.dravalix.zone.data

import com.dravalix.zone.data.model.Match

/** Texts shown for a match on cards and in My Contests. */
object MatchDisplay {
    /** A match without an entry fee is free, and free matches carry the ad gates. */
    fun isFreeMatch(match: Match): Boolean = match.entryFee <= 0.0

    fun eventWithId(match: Match): String = "${match.title} #${match.id}"

    /**
     * A blank scheduledAt is shown as "Time TBA".
     */
    fun scheduleLabel(match: Match): String = match.scheduledAt.ifBlank { "Time TBA" }

    /**
     * For example, mode Solo, a blank map and a fee of 0 give "Solo · Free", and a fee of 10.0
     * gives "Solo · Entry 10".
     */
    fun modeSubtitle(match: Match): String =
        listOf(match.matchMode, match.mapType).filter { it.isNotBlank() }.joinToString(" · ") +
            " · " + (if (isFreeMatch(match)) "Free" else "Entry ${CoinConfig.formatCoins(match.entryFee)}")
}
