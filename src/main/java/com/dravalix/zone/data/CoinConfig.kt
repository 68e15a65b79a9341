/*
 * Formats coins: 25.0 gives "25", and 12.5 gives "12.50".
 */
package com.dravalix.zone.data

/** Coin amounts: whole numbers without decimals, others with two. */
object CoinConfig {
    fun formatCoins(coins: Double): String =
        if (coins % 1.0 == 0.0) coins.toLong().toString() else String.format(java.util.Locale.US, "%.2f", coins)
}
