/*
 * Carries out a finished drag on the game board. dropCell turns the finger's root position into
 * the board cell under the piece. attemptDrop checks the fit, places the piece, clears full lines,
 * scores, refills the tray, and then either saves the game or ends it and updates the records. All
 * game state arrives as Compose state holders owned by GameScreen, so each write here redraws the
 * screen.
 */
package com.lordavan.blocknova

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import kotlin.math.roundToInt
import kotlin.random.Random

/** A day as the yyyymmdd number of [dailySeed]. */
internal fun dayKey(c: Calendar): Int =
    dailySeed(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)).toInt()

/** The board cell (row, col) of [piece]'s top left when the piece is centred under [finger]. */
internal fun dropCell(piece: Piece, finger: Offset, origin: Offset, cell: Float): Pair<Int, Int> {
    // Finger position in cell units from the board's top left; subtracting half the piece size
    // centres the piece, and rounding snaps to the nearest cell. With cell 100 and the finger 250
    // px right of the board, a 3-wide piece gives 2.5 - 1.5 = 1, column 1.
    val at = (finger - origin) / cell
    return (at.y - piece.height / 2f).roundToInt() to (at.x - piece.width / 2f).roundToInt()
}

/** Places the dragged slot's piece where it is drawn, if it fits, and plays out the move. */
internal fun attemptDrop(
    feedback: Feedback,
    dragSlot: MutableIntState,
    tray: MutableState<List<Piece?>>,
    boardCell: MutableFloatState,
    fingerRoot: MutableState<Offset>,
    boardOrigin: MutableState<Offset>,
    board: MutableState<Board>,
    difficulty: Difficulty,
    isDaily: Boolean,
    scope: CoroutineScope,
    score: MutableIntState,
    combo: MutableIntState,
    revivedUsed: MutableState<Boolean>,
    undoSnapshot: MutableState<SavedGame?>,
    lastGain: MutableIntState,
    rng: Random,
    best: Int,
    store: Storage,
    todayKey: Int,
    gameOver: MutableState<Boolean>,
    newBest: MutableState<Boolean>,
    clearing: MutableState<Set<Int>>,
) {
    val slot = dragSlot.intValue
    // The drag ends here whatever follows, so the slot shows its piece again even when the drop is
    // refused.
    dragSlot.intValue = -1
    // An empty slot, or -1 when no drag is active, has no piece, and nothing changes.
    val piece = tray.value.getOrNull(slot) ?: return
    val (row, col) = dropCell(piece, fingerRoot.value, boardOrigin.value, boardCell.floatValue)
    // A refused drop leaves the game, the undo snapshot and the save untouched.
    if (!board.value.canPlace(piece, row, col)) return
    // The snapshot holds the state before this move, so Undo steps back exactly one placed piece.
    undoSnapshot.value = SavedGame(board.value, tray.value, score.intValue, combo.intValue, difficulty, isDaily, revivedUsed.value)

    val placed = board.value.place(piece, row, col)
    // Full lines are found after placing, so the new piece can complete them; cleared holds the
    // board indices of every cell in those lines.
    val (rows, cols) = placed.fullLines()
    val lines = rows.size + cols.size
    val cleared = placed.clearedIndices(rows, cols)
    board.value = placed.withCleared(cleared)
    // Points use the combo from before this move.
    val gain = Scoring.placementPoints(piece.size, lines, combo.intValue)
    score.intValue += gain
    lastGain.intValue = gain
    feedback.place()
    if (lines > 0) {
        clearing.value = cleared
        // The cleared cells flash for 400 ms in a coroutine, so the drop returns without waiting.
        scope.launch {
            delay(400)
            clearing.value = emptySet()
        }
        feedback.clear(lines)
        // The combo sound plays only when the previous move also cleared. combo counts consecutive
        // clearing moves, and any move without a clear resets it to 0.
        if (combo.intValue > 0) feedback.combo()
        combo.intValue++
    } else {
        combo.intValue = 0
    }
    // The used slot becomes null and the other pieces keep their slots; a new tray is dealt only
    // once every slot is empty.
    val rest = tray.value.toMutableList().also { it[slot] = null }
    tray.value = if (rest.all { it == null }) drawTray(difficulty, rng) else rest

    // A local function, so each call reads the tray as it is then, including after the Easy
    // reshuffle.
    fun fits() = tray.value.any { it != null && board.value.pieceFitsSomewhere(it) }
    // Easy: a stuck tray is reshuffled for free.
    if (difficulty == Difficulty.EASY && !fits()) tray.value = drawTray(difficulty, rng)
    // While any piece still fits, each move is saved and the game goes on.
    if (fits()) {
        store.savedGame = serializeGame(board.value, tray.value, score.intValue, combo.intValue, difficulty, isDaily, revivedUsed.value)
        return
    }
    gameOver.value = true
    feedback.gameOver()
    // Compared with the best read when the screen opened.
    newBest.value = score.intValue > best
    if (isDaily) {
        if (score.intValue > store.dailyBest) store.dailyBest = score.intValue
        // Only the first finish of a day changes the streak.
        if (store.lastDailyDone != todayKey) {
            val yesterday = Calendar.getInstance()
            // Splits the yyyymmdd key; Calendar months are 0-based, and on the first of a month,
            // day 0 rolls back to the previous month's last day under the default lenient
            // Calendar.
            yesterday.set(todayKey / 10000, todayKey / 100 % 100 - 1, todayKey % 100 - 1)
            // A finish yesterday extends the streak; any longer gap restarts it at 1.
            store.dailyStreak = if (store.lastDailyDone == dayKey(yesterday)) store.dailyStreak + 1 else 1
            store.lastDailyDone = todayKey
        }
    } else {
        store.recordBest(difficulty, score.intValue)
    }
    // Without a save, Home no longer offers Continue.
    store.savedGame = null
}
