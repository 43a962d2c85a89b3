/*
 * Holds the app's fixed colour constants and display name in one object, so callers share a single
 * set of Color values.
 */
package com.lordavan.blocknova

import androidx.compose.ui.graphics.Color

/** App colour palette and display name. */
object Brand {
    val bg = Color(0xFF140F33)
    val bgSoft = Color(0xFF1E1747)
    val surface = Color(0xFF241C54)
    val surfaceSoft = Color(0xFF2C2363)
    val cellEmpty = Color(0xFF2A2160)
    val cellWell = Color(0xFF1C1547)
    val accent = Color(0xFF7C5CFF)
    val accentPink = Color(0xFFFF5C8A)
    val gold = Color(0xFFFFC24B)
    val text = Color(0xFFF4F1FF)
    val textMuted = Color(0xFFA79FD6)
    val hairline = Color(0xFF3A3170)
    /**
     * const is allowed only for the String name; Color values are ordinary vals.
     */
    const val name = "Block Nova"
}
