/*
 * Runs one game on screen. All game state lives in remembered Compose state, filled from the Run's
 * save when continuing, and is drawn as a square board, a row of three tray slots and a floating
 * copy of the dragged piece. Layout callbacks record the board's root position and cell size and
 * each slot's root position, which the drag handlers and dropCell use to map the finger onto board
 * cells. A finished drag goes to the drop logic with the state it changes, and a game over opens a
 * panel to revive, share, replay or leave.
 */
package com.lordavan.blocknova

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.lordavan.blocknova.ads.InterstitialController
import java.util.Calendar
import kotlin.random.Random

/** Block colours; a board cell holding n shows blockColors[n - 1]. */
val blockColors = listOf(Brand.accent, Brand.accentPink, Brand.gold, Color(0xFF3FD0E0), Color(0xFF5CE08A))

/**
 * Every remembered value here lives until App's key changes with a new Run, so nothing carries
 * over between games except what Storage holds.
 */
@Composable
internal fun GameScreen(store: Storage, feedback: Feedback, run: Run, onPlayAgain: () -> Unit, onHome: () -> Unit) {
    val ctx = LocalContext.current
    val d = run.difficulty
    val saved = run.saved
    // Taken once, so a game still running after midnight keeps the day it began with for its seed
    // and streak.
    val todayKey = remember { dayKey(Calendar.getInstance()) }
    // A daily game deals from today's seed, so one day always deals the same pieces.
    val rng = remember { if (run.isDaily) Random(todayKey.toLong()) else Random.Default }
    // Read once at the start; the Best label and the new-best check keep this value even after a
    // game over records a higher one.
    val best = remember { if (run.isDaily) store.dailyBest else store.best(d) }
    // Each field comes from the save when continuing and from a fresh start otherwise; a fresh
    // tray is dealt from rng.
    val board = remember { mutableStateOf(saved?.board ?: Board()) }
    val tray = remember { mutableStateOf(saved?.tray ?: drawTray(d, rng)) }
    val score = remember { mutableIntStateOf(saved?.score ?: 0) }
    val combo = remember { mutableIntStateOf(saved?.combo ?: 0) }
    val revivedUsed = remember { mutableStateOf(saved?.revived ?: false) }
    // Undo starts disabled: no snapshot exists until a move succeeds, and none is kept in the
    // save.
    val undoSnapshot = remember { mutableStateOf<SavedGame?>(null) }
    val lastGain = remember { mutableIntStateOf(0) }
    val gameOver = remember { mutableStateOf(false) }
    val newBest = remember { mutableStateOf(false) }
    // Board indices drawn in the text colour while a clear flashes.
    val clearing = remember { mutableStateOf(emptySet<Int>()) }
    // Index of the slot being dragged, or -1 for none.
    val dragSlot = remember { mutableIntStateOf(-1) }
    // Finger position in root coordinates during a drag.
    val fingerRoot = remember { mutableStateOf(Offset.Zero) }
    val boardOrigin = remember { mutableStateOf(Offset.Zero) }
    val boardCell = remember { mutableFloatStateOf(0f) }
    // A plain array rather than state: it is written on layout and read only inside drag handlers,
    // so its changes need no redraw.
    val slotOrigin = remember { Array(3) { Offset.Zero } }
    val scope = rememberCoroutineScope()
    // Game over removed the save; a revived game goes on and is saved again.
    LaunchedEffect(gameOver.value) {
        // Also runs on first composition, when it only rewrites the save of a continued game that
        // was already revived; after a revive turns gameOver off, it stores the game again.
        if (!gameOver.value && revivedUsed.value) {
            store.savedGame = serializeGame(board.value, tray.value, score.intValue, combo.intValue, d, run.isDaily, true)
        }
    }
    Column(Modifier.fillMaxSize().padding(Space.lg), Arrangement.spacedBy(Space.md), Alignment.CenterHorizontally) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Space.sm)) {
            Button("Home", onClick = onHome)
            Label(if (run.isDaily) "Daily" else d.label, Modifier.weight(1f), color = Brand.textMuted)
            // Enabled only with a snapshot; it restores board, tray, score and combo, then drops
            // the snapshot, so only one move can be undone.
            Button("Undo", undoSnapshot.value != null) {
                undoSnapshot.value?.let {
                    board.value = it.board
                    tray.value = it.tray
                    score.intValue = it.score
                    combo.intValue = it.combo
                }
                undoSnapshot.value = null
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Label("Score ${score.intValue}", Modifier.weight(1f), 24.sp)
            Label("Best $best", color = Brand.gold)
        }
        Label("Combo ×${combo.intValue}   +${lastGain.intValue}", Modifier.fillMaxWidth(), color = Brand.textMuted)
        // Takes the height left in the column and, by matching height constraints first, stays
        // square within it.
        Canvas(
            Modifier.weight(1f).aspectRatio(1f, true).testTag("board")
                .background(Brand.cellWell, RoundedCornerShape(Space.sm))
                .onGloballyPositioned {
                    boardOrigin.value = it.positionInRoot()
                    // Cell size in pixels, shared with the drop logic and the floating piece.
                    boardCell.floatValue = it.size.width / GRID.toFloat()
                },
        ) {
            val cell = size.width / GRID
            // Cells are stored row by row: index i is row i / GRID and column i % GRID. A value of
            // 0 is empty, and n is drawn with blockColors[n - 1].
            board.value.cells.forEachIndexed { i, v ->
                val color = when {
                    i in clearing.value -> Brand.text
                    v == 0 -> Brand.cellEmpty
                    else -> blockColors[v - 1]
                }
                drawBlock(color, Offset(i % GRID * cell, i / GRID * cell), cell)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(Space.md)) {
            // One slot per tray position; pointerInput is keyed on i, so each slot keeps its own
            // gesture.
            for (i in 0 until 3) {
                Canvas(
                    Modifier.weight(1f).aspectRatio(1f).testTag("slot$i")
                        .background(Brand.bgSoft, RoundedCornerShape(Space.sm))
                        .onGloballyPositioned { slotOrigin[i] = it.positionInRoot() }
                        .pointerInput(i) {
                            // detectDragGestures starts only after the pointer passes touch slop,
                            // so a plain tap on a slot does nothing.
                            detectDragGestures(
                                onDragStart = SlotTapAction(i, slotOrigin, feedback, dragSlot, fingerRoot),
                                onDragEnd = DropAttempt(
                                    feedback, dragSlot, tray, boardCell, fingerRoot, boardOrigin, board, d,
                                    run.isDaily, scope, score, combo, revivedUsed, undoSnapshot, lastGain, rng,
                                    best, store, todayKey, gameOver, newBest, clearing,
                                ),
                                onDragCancel = ClearDragSlot(dragSlot),
                                onDrag = SlotDragHandler(slotOrigin, i, fingerRoot),
                            )
                        },
                ) {
                    val piece = tray.value.getOrNull(i)
                    // A slot hides its piece while it is dragged, since the floating copy shows
                    // it.
                    if (piece != null && dragSlot.intValue != i) {
                        // Slot cells are a fifth of the slot width, and the piece is centred: in a
                        // 200 px slot, cell 40 and a 3-wide piece leave (200 - 120) / 2 = 40 px on
                        // each side.
                        val cell = size.width / 5
                        drawShape(piece, Offset(size.width - piece.width * cell, size.height - piece.height * cell) / 2f, cell)
                    }
                }
            }
        }
    }
    // The dragged piece, at board-cell size where a drop would place it.
    tray.value.getOrNull(dragSlot.intValue)?.let { piece ->
        Canvas(Modifier.fillMaxSize()) {
            val cell = boardCell.floatValue
            // The same dropCell that the drop uses, so the piece is drawn snapped to the cells a
            // release would fill.
            val (row, col) = dropCell(piece, fingerRoot.value, boardOrigin.value, cell)
            drawShape(piece, boardOrigin.value + Offset(col * cell, row * cell), cell)
        }
    }
    if (gameOver.value) {
        // Back and outside taps don't close the panel; only its buttons leave it.
        Dialog(NoOpAction, DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
            Column(
                Modifier.background(Brand.surface, RoundedCornerShape(Space.lg)).padding(Space.xxl),
                Arrangement.spacedBy(Space.md),
                Alignment.CenterHorizontally,
            ) {
                Label("Game over", size = 24.sp)
                Label("${score.intValue}", size = 40.sp, color = Brand.gold)
                if (newBest.value) Label("New best!", color = Brand.accentPink)
                // Revive is offered once per game; revivedUsed is kept in the save, so a continued
                // game keeps that limit.
                if (!revivedUsed.value) {
                    Button("Revive", onClick = ReviveAdAction(ctx, d, rng, board, tray, revivedUsed, newBest, gameOver))
                }
                Button("Share", onClick = ShareAction(ctx, run.isDaily, store, score))
                Button("Play again") {
                    // The cast needs the composition's context to be an Activity. An interstitial,
                    // if one is loaded, is shown before leaving.
                    InterstitialController.show(ctx as Activity)
                    // App answers with a new Run, which resets this screen's state.
                    onPlayAgain()
                }
                Button("Home") {
                    InterstitialController.show(ctx as Activity)
                    onHome()
                }
            }
        }
    }
}

/**
 * Each block is inset by 6% of the cell on every side (0.06 + 0.88 + 0.06 = 1) with corners at
 * 18%: a 100 px cell draws an 88 px square 6 px in, with an 18 px corner radius.
 */
internal fun DrawScope.drawBlock(color: Color, topLeft: Offset, cell: Float) = drawRoundRect(
    color, topLeft + Offset(cell * 0.06f, cell * 0.06f), Size(cell * 0.88f, cell * 0.88f), CornerRadius(cell * 0.18f),
)

/**
 * Piece cells are (row, col) offsets from the piece's top left, and colorIndex indexes blockColors
 * directly, unlike board values, which are looked up at n - 1.
 */
internal fun DrawScope.drawShape(piece: Piece, topLeft: Offset, cell: Float) = piece.cells.forEach { (r, c) ->
    drawBlock(blockColors[piece.colorIndex], topLeft + Offset(c * cell, r * cell), cell)
}

/** Opens the share sheet with the score, and the streak for a daily game. */
fun shareScore(ctx: Context, score: Int, isDaily: Boolean, streak: Int) {
    // Only the daily text mentions the streak.
    val text = if (isDaily) "I scored $score in today's ${Brand.name} daily challenge, streak $streak!"
    else "I scored $score in ${Brand.name}!"
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    // Wrapped in a chooser, so the user picks the app that sends it.
    ctx.startActivity(Intent.createChooser(send, Brand.name))
}
