/*
 * Revives a finished game by emptying the bottom board rows, dealing a new tray, marking the
 * revive as spent, and clearing the new-best and game-over flags.
 */
package com.lordavan.blocknova

import androidx.compose.runtime.MutableState
import kotlin.random.Random

internal class ReviveGame(
    private val difficulty: Difficulty,
    private val rng: Random,
    private val board: MutableState<Board>,
    private val tray: MutableState<List<Piece?>>,
    private val revivedUsed: MutableState<Boolean>,
    private val newBest: MutableState<Boolean>,
    private val gameOver: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Clear the bottom three rows of the 8x8 board.
        val set: MutableSet<Int> = HashSet()
        // Rows 5..7 are fixed, while the column count comes from GRID. On an 8-wide grid, row 5
        // gives indices 40..47 and the set holds 24 cells ending at 63.
        for (r in 5..7) {
            for (c in 0 until GRID) {
                set.add(r * GRID + c)
            }
        }
        board.value = board.value.withCleared(set)
        tray.value = drawTray(difficulty, rng)
        revivedUsed.value = true
        newBest.value = false
        gameOver.value = false
    }
}
