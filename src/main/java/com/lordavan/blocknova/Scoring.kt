package com.lordavan.blocknova

/**
 * Scoring rules.
 *  - Each placed block cell contributes 1 point.
 *  - Cleared lines add 10 points times the square of the number of lines cleared.
 *  - When lines clear at a combo level above zero, 5 points per combo level
 *    are added on top.
 */
object Scoring {

    /** Points gained for a single move that placed [placedCells] cells. */
    fun placementPoints(placedCells: Int, linesCleared: Int, comboLevel: Int): Int {
        var pts = placedCells
        if (linesCleared > 0) {
            // Clearing lines grows with the square of the count: 2 lines add 40 points and 3 lines
            // add 90.
            pts += linesCleared * 10 * linesCleared
            // The combo bonus applies only on a move that clears lines.
            if (comboLevel > 0) pts += 5 * comboLevel
        }
        return pts
    }
}
