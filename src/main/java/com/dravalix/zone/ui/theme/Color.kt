/*
 * Defines the app's colours as top-level constants. Each is an ARGB hex value whose leading FF
 * makes it fully opaque.
 */
package com.dravalix.zone.ui.theme

import androidx.compose.ui.graphics.Color

/** The app's palette: red brand shades, greys for text, and the accents of the wallet and auth screens. */
val Red50 = Color(0xFFFFEBEE)
val Red200 = Color(0xFFEF9A9A)
val Red600 = Color(0xFFE53935)
val Gray600 = Color(0xFF757575)
val Gray700 = Color(0xFF616161)
val Gray900 = Color(0xFF212121)
val Danger = Color(0xFFC62828)
val AuthBg = Color(0xFFFFF8F3)
val AuthOrange = Color(0xFFF57C00)
val goldCoin = Color(0xFFFFC107)
val redeemYellow = Color(0xFFFFEB3B)
