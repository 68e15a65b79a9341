/*
 * Tells whether a dotted version is older than a required one by comparing their integer parts
 * left to right.
 */
package com.dravalix.zone.util

/** Dotted version compare: "5.15.2" < "5.16" < "5.16.1"; missing or non-numeric parts count as 0. */
object AppVersion {
    fun isUpdateRequired(current: String, minRequired: String): Boolean {
        val a = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = minRequired.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            // The first unequal part decides: "5.15.2" against "5.16" stops at 15 < 16 and returns
            // true. Equal lists return false.
            if (x != y) return x < y
        }
        return false
    }
}
