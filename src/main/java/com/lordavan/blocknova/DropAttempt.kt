/*
 * Bundles the board, tray, score, flags and settings that attemptDrop needs into a no-argument
 * callback, so a caller holding only () -> Unit can trigger a drop. Invoke forwards every stored
 * reference unchanged and in declaration order. Most of them are MutableState objects shared with
 * other handlers such as SlotTapAction, which writes dragSlot and fingerRoot.
 */
package com.lordavan.blocknova

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlin.random.Random

internal class DropAttempt(
    private val feedback: Feedback,
    private val dragSlot: MutableIntState,
    private val tray: MutableState<List<Piece?>>,
    private val boardCell: MutableFloatState,
    private val fingerRoot: MutableState<Offset>,
    private val boardOrigin: MutableState<Offset>,
    private val board: MutableState<Board>,
    private val difficulty: Difficulty,
    private val isDaily: Boolean,
    private val scope: CoroutineScope,
    private val score: MutableIntState,
    private val combo: MutableIntState,
    private val revivedUsed: MutableState<Boolean>,
    private val undoSnapshot: MutableState<SavedGame?>,
    private val lastGain: MutableIntState,
    private val rng: Random,
    private val best: Int,
    private val store: Storage,
    private val todayKey: Int,
    private val gameOver: MutableState<Boolean>,
    private val newBest: MutableState<Boolean>,
    private val clearing: MutableState<Set<Int>>,
) : () -> Unit {
    override fun invoke() {
        // best and todayKey are plain Int values fixed at construction, unlike the state holders,
        // so later changes to them are never seen by this instance.
        attemptDrop(
            feedback,
            dragSlot,
            tray,
            boardCell,
            fingerRoot,
            boardOrigin,
            board,
            difficulty,
            isDaily,
            scope,
            score,
            combo,
            revivedUsed,
            undoSnapshot,
            lastGain,
            rng,
            best,
            store,
            todayKey,
            gameOver,
            newBest,
            clearing,
        )
    }
}
