/*
 * Defines piece footprints as lists of integer offset pairs, each pair marking one filled cell
 * relative to the shape's origin. Every component stays between 0 and 4, and only D5 reaches 4.
 */
package com.lordavan.blocknova

/** Named cell offsets for piece shapes. */
internal object Shapes {
    val DOT = listOf(0 to 0)                                            // 1
    /**
     * D2 through D5 are straight bars: the first component stays 0 while the second counts up, so
     * D5 spans 0 to 4.
     */
    val D2: List<Pair<Int, Int>> = listOf(0 to 0, 0 to 1)               // 2
    val D3: List<Pair<Int, Int>> = listOf(0 to 0, 0 to 1, 0 to 2)       // 3
    val D4: List<Pair<Int, Int>> = listOf(0 to 0, 0 to 1, 0 to 2, 0 to 3) // 4
    val D5: List<Pair<Int, Int>> = listOf(0 to 0, 0 to 1, 0 to 2, 0 to 3, 0 to 4) // 5
    val SQ2: List<Pair<Int, Int>> =
        listOf(0 to 0, 0 to 1, 1 to 0, 1 to 1)                          // 4 square
    val SQ3: List<Pair<Int, Int>> =
        listOf(0 to 0, 0 to 1, 0 to 2, 1 to 0, 1 to 1, 1 to 2, 2 to 0, 2 to 1, 2 to 2) // 9
    val L3: List<Pair<Int, Int>> = listOf(0 to 0, 1 to 0, 1 to 1)       // 3 corner
    val L4: List<Pair<Int, Int>> = listOf(0 to 0, 1 to 0, 2 to 0, 2 to 1) // 4 L
    val T4: List<Pair<Int, Int>> = listOf(0 to 0, 0 to 1, 0 to 2, 1 to 1) // 4 T
    /**
     * S4 and PLUS leave out 0 to 0, so the origin is not always a filled cell. S4 is Z4 mirrored
     * by mapping each second component c to 2 minus c.
     */
    val S4: List<Pair<Int, Int>> = listOf(0 to 1, 0 to 2, 1 to 0, 1 to 1) // 4 S
    val Z4: List<Pair<Int, Int>> = listOf(0 to 0, 0 to 1, 1 to 1, 1 to 2) // 4 Z
    val L5: List<Pair<Int, Int>> = listOf(0 to 0, 1 to 0, 2 to 0, 2 to 1, 2 to 2) // 5 L
    val PLUS: List<Pair<Int, Int>> = listOf(0 to 1, 1 to 0, 1 to 1, 1 to 2, 2 to 1) // 5 +
    /**
     * CORNER2 has three cells like L3 but a different orientation: it lacks 1 to 1 where L3 lacks
     * 0 to 1.
     */
    val CORNER2: List<Pair<Int, Int>> = listOf(0 to 0, 0 to 1, 1 to 0)  // 3 corner
}
