/*
 * Holds the app's data classes for the tournament backend and the JSON helpers that fill them. The
 * from functions read with opt getters, so a missing field becomes an empty string, zero or false
 * instead of throwing. Match also builds its rules and results lists through the strings and
 * objects extensions. The remaining classes have no parser here.
 */
package com.dravalix.zone.data.model

import org.json.JSONArray
import org.json.JSONObject

/** Data the tournament backend serves; User, Hub, Game and Match read themselves from its JSON. */
data class User(
    val id: String,
    val username: String,
    val phone: String,
    val balance: Double,
    val winnings: Double,
    val isVerified: Boolean,
    val userCode: String?,
    val referralCode: String?,
) {
    companion object {
        /**
         * Missing balance and winnings default to 0.0, and a missing isVerified reads as false.
         */
        fun from(o: JSONObject) = User(
            o.optString("id"), o.optString("username"), o.optString("phone"), o.optDouble("balance", 0.0),
            o.optDouble("winnings", 0.0), o.optBoolean("isVerified"), o.optString("userCode"), o.optString("referralCode"),
        )
    }
}

data class Hub(val id: String, val name: String, val imageUrl: String) {
    companion object {
        fun from(o: JSONObject) = Hub(o.optString("id"), o.optString("name"), o.optString("imageUrl"))
    }
}

data class Game(val id: String, val hubId: String, val name: String, val imageUrl: String) {
    companion object {
        fun from(o: JSONObject) = Game(o.optString("id"), o.optString("hubId"), o.optString("name"), o.optString("imageUrl"))
    }
}

/**
 * Match.from picks one of these by its exact name.
 */
enum class MatchStatus { LIVE, UPCOMING, COMPLETED }

data class MatchResult(val rank: Int, val playerName: String, val kills: Int, val prize: Double)

/**
 * An entryFee of zero or less marks a free match, which is what turns on both ad gates.
 */
data class Match(
    val id: String,
    val tournamentId: String,
    val gameId: String,
    val gameName: String,
    val title: String,
    val matchMode: String,
    val mapType: String,
    val entryFee: Double,
    val prizePool: Double,
    val prizeDistribution: String,
    val joinedPlayers: Int,
    val totalPlayers: Int,
    val status: MatchStatus,
    val scheduledAt: String,
    val roomId: String,
    val roomPassword: String,
    val isRegistered: Boolean,
    val myInGameName: String,
    val rules: List<String>,
    val results: List<MatchResult>,
) {
    companion object {
        /**
         * status must spell one of the MatchStatus names exactly, and a missing key defaults to
         * UPCOMING. A missing rules or results array gives an empty list.
         */
        fun from(o: JSONObject) = Match(
            o.optString("id"), o.optString("tournamentId"), o.optString("gameId"), o.optString("gameName"),
            o.optString("title"), o.optString("matchMode"), o.optString("mapType"), o.optDouble("entryFee", 0.0),
            o.optDouble("prizePool", 0.0), o.optString("prizeDistribution"), o.optInt("joinedPlayers"),
            o.optInt("totalPlayers"), MatchStatus.valueOf(o.optString("status", "UPCOMING")), o.optString("scheduledAt"),
            o.optString("roomId"), o.optString("roomPassword"), o.optBoolean("isRegistered"), o.optString("myInGameName"),
            o.optJSONArray("rules").strings(),
            o.optJSONArray("results").objects<MatchResult, JSONObject> {
                // Each result is read from its own object: a missing rank or kills becomes 0, and
                // a missing prize becomes 0.0.
                MatchResult(it.optInt("rank"), it.optString("playerName"), it.optInt("kills"), it.optDouble("prize", 0.0))
            },
        )
    }
}

data class Slot(val number: Int, val taken: Boolean, val playerName: String)

data class Banner(val id: String, val title: String, val imageUrl: String, val link: String)

data class Announcement(val id: String, val title: String, val message: String, val createdAt: String)

data class Offer(val id: String, val title: String, val description: String, val link: String)

data class RedeemTierOffer(val id: String, val coins: Double, val payoutInr: Double, val method: String)

data class Transaction(val id: String, val type: String, val amount: Double, val status: String, val note: String, val createdAt: String)

data class AppNotification(val id: String, val title: String, val message: String, val createdAt: String)

data class LeaderboardEntry(val rank: Int, val username: String, val winnings: Double)

/**
 * The map passed to adForSlot is looked up by CustomVideoAdSlot name.
 */
data class CustomVideoAd(val id: String, val slot: String, val title: String, val videoUrl: String)

/**
 * JOIN is the only slot. Its ad plays before a free match's slot screen.
 */
enum class CustomVideoAdSlot { JOIN }

/** Strings of a JSON array; a missing array gives an empty list. */
fun JSONArray?.strings(): List<String> = objects<String, Any> { it.toString() }

/** Maps each element of a JSON array; a missing array gives an empty list. */
@Suppress("UNCHECKED_CAST")
fun <T, E> JSONArray?.objects(map: (E) -> T): List<T> =
    if (this == null) emptyList() else List(length()) { map(get(it) as E) }
