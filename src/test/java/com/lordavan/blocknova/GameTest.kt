/*
 * Drives the app through MainActivity under Robolectric, playing games with real drag gestures on
 * the tagged board and slots. Most tests write a save straight into Storage, recreate the activity
 * and press Continue, so each starts from a known board and tray. They then check the screen text,
 * the saved game and the stored records. The rest cover feedback settings, undo, game over,
 * revive, share, the daily seed and streak, and the rewarded-ad fallback.
 */
package com.lordavan.blocknova

import android.content.Intent
import android.os.Vibrator
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lordavan.blocknova.ads.RewardedController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToneGenerator
import java.util.Calendar
import kotlin.random.Random

@RunWith(AndroidJUnit4::class)
class GameTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Tests write saves and settings here and read back what the app stored.
     */
    private val store = Storage(ctx)
    private val dot = Piece(Shapes.DOT, 0)
    private val sq3 = Piece(Shapes.SQ3, 1)

    // Four filled cells that leave no room for a 3×3 square: a DOT then the two SQ3s end the game.
    private val no3x3 = Board(IntArray(GRID * GRID) { if (it / GRID % 3 == 2 && it % GRID % 3 == 2) 1 else 0 })

    /** Writes a save, starts the app again and continues it. */
    private fun resume(board: Board, tray: List<Piece?>, d: Difficulty = Difficulty.CLASSIC, daily: Boolean = false, score: Int = 0) {
        store.savedGame = serializeGame(board, tray, score, 0, d, daily, false)
        // Recreating rebuilds Home, which only then sees the new save and shows Continue.
        rule.activityRule.scenario.recreate()
        click("Continue")
    }

    /**
     * Fails the test when there is no save or it doesn't parse.
     */
    private fun saved() = parseGame(store.savedGame)!!
    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    private fun shown(text: String) = rule.onNodeWithText(text).assertExists()

    /** Drags tray [slot] so that [piece] lands with its top left at ([row], [col]). */
    private fun drop(slot: Int, piece: Piece, row: Int, col: Int) {
        val board = rule.onNodeWithTag("board").fetchSemanticsNode().boundsInRoot
        val from = rule.onNodeWithTag("slot$slot").fetchSemanticsNode().boundsInRoot.topLeft
        val cell = board.width / GRID
        // The inverse of dropCell: the centre of the piece's footprint at (row, col), made
        // relative to the slot because moveTo takes node coordinates. A dot at (0, 0) aims half a
        // cell in from the board's top left.
        val to = Offset(board.left + (col + piece.width / 2f) * cell, board.top + (row + piece.height / 2f) * cell) - from
        // The first 40 px move passes touch slop, so the drag has started before the jump to the
        // target.
        rule.onNodeWithTag("slot$slot").performTouchInput { down(center); moveTo(center + Offset(0f, -40f)); moveTo(to); up() }
    }

    private fun gameOver(d: Difficulty = Difficulty.CLASSIC, daily: Boolean = false) {
        // Placing the dot scores 1, making 6, and leaves two 3×3 squares that fit nowhere, so
        // Classic ends here.
        resume(no3x3, listOf(dot, sq3, sq3), d, daily, score = 5)
        drop(0, dot, 0, 0)
    }

    @Test
    fun continueKeepsEmptySlotAndEachMoveIsSaved() {
        // A null first slot must survive the save and reload as null.
        resume(Board(), listOf(null, dot, sq3), score = 7)
        shown("Score 7")
        drop(1, dot, 0, 0)
        shown("Score 8")
        assertEquals(listOf(null, null, sq3), saved().tray)
        // The dot's colour index 0 is stored on the board as 1.
        assertEquals(1, saved().board.at(0, 0))
        click("Home")
        // Leaving mid-game keeps the save.
        shown("Continue")
    }

    @Test
    fun malformedSaveShowsNoContinue() {
        store.savedGame = "0,0|x"
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("Continue").assertDoesNotExist()
    }

    @Test
    fun soundAndHapticsOffSilenceFeedback() {
        // Clicking the labels toggles the whole switch rows.
        click("Sound")
        click("Haptics")
        assertFalse(store.soundOn || store.hapticsOn)
        // Row 0 is full apart from column 0, so the dot completes a line, which would otherwise
        // trigger sound and vibration.
        resume(Board(IntArray(GRID * GRID) { if (it in 1 until GRID) 1 else 0 }), listOf(dot, dot, dot))
        drop(0, dot, 0, 0)
        shown("Score 11")
        assertEquals(0L, shadowOf(ctx.getSystemService(Vibrator::class.java)).milliseconds)
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty())
    }

    @Test
    fun clearsScoreSquaresWithComboBonusAndComboResets() {
        // Rows 0 and 1 are full apart from column 0. The first dot clears row 0 for 11; the second
        // clears row 1 with combo 1 for 16 more, 27. The square then scores 9 without a clear, 36,
        // resetting combo.
        resume(Board(IntArray(GRID * GRID) { if (it < 2 * GRID && it % GRID != 0) 1 else 0 }), listOf(dot, dot, sq3))
        drop(0, dot, 0, 0)
        shown("Score 11")
        drop(1, dot, 1, 0)
        shown("Score 27")
        assertEquals(0, saved().board.filledCount())
        assertEquals(2, saved().combo)
        // Two clear tones and one combo tone.
        assertEquals(3, ShadowToneGenerator.getPlayedTones().size)
        assertTrue(shadowOf(ctx.getSystemService(Vibrator::class.java)).milliseconds > 0)
        drop(2, sq3, 0, 0)
        shown("Score 36")
        assertEquals(0, saved().combo)
    }

    @Test
    fun dropThatDoesNotFitChangesNothing() {
        resume(no3x3, listOf(dot, dot, dot))
        val before = store.savedGame
        // Row -3 is off the board and (2, 2) is a filled cell of no3x3, so both drops are refused
        // and the dot stays in slot 0.
        drop(0, dot, -3, 0)
        drop(0, dot, 2, 2)
        shown("Score 0")
        assertEquals(before, store.savedGame)
        drop(0, dot, 0, 0)
        shown("Score 1")
    }

    @Test
    fun undoRestoresTheMoveOnce() {
        resume(Board(), listOf(dot, dot, sq3))
        drop(0, dot, 0, 0)
        shown("Score 1")
        click("Undo")
        shown("Score 0")
        rule.onNodeWithText("Undo").assertIsNotEnabled()
        // With the snapshot spent, Undo stays disabled, but the restored dot can be played again.
        drop(0, dot, 0, 0)
        shown("Score 1")
    }

    @Test
    fun gameOverRecordsBestShownOnHome() {
        gameOver()
        shown("Game over")
        shown("New best!")
        // 5 from the save plus 1 for the dot.
        assertEquals(6, store.best(Difficulty.CLASSIC))
        assertFalse(store.hasSavedGame)
        // The panel's Home, over the game screen's.
        rule.onAllNodesWithText("Home").onLast().performClick()
        shown("Best 6")
        click("Classic")
        shown("Score 0")
        shown("Best 6")
    }

    @Test
    fun easyReshufflesAStuckTray() {
        gameOver(Difficulty.EASY)
        // On Easy the stuck tray is dealt again, so the same move doesn't end the game.
        rule.onNodeWithText("Game over").assertDoesNotExist()
        assertTrue(saved().tray.all { it != null })
    }

    @Test
    fun reviveEmptiesBottomRowsOnce() {
        gameOver()
        click("Revive")
        rule.onNodeWithText("Game over").assertDoesNotExist()
        val s = saved()
        assertTrue(s.revived)
        // Row 5 held a filled cell and is emptied; row 2 keeps its block.
        assertEquals(0, s.board.at(5, 2))
        assertEquals(1, s.board.at(2, 2))
        assertTrue(s.tray.all { it != null })
    }

    @Test
    fun shareSendsTheScore() {
        gameOver()
        click("Share")
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The final score, 6, is in the shared text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("6"))
    }

    @Test
    fun dailyDealsTheSameTrayAllDay() {
        val c = Calendar.getInstance()
        // Built from the same seed as the app's dayKey, so this tray matches the daily deal; both
        // starts must deal it.
        val tray = drawTray(Difficulty.CLASSIC, Random(dailySeed(c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DAY_OF_MONTH])))
        repeat(2) {
            click("Daily challenge")
            drop(0, tray[0], 0, 0)
            assertEquals(listOf(null) + tray.drop(1), saved().tray)
            click("Home")
        }
    }

    @Test
    fun dailyStreakCountsConsecutiveDaysOnce() {
        // Calendar.add handles month and year boundaries.
        fun daysAgo(n: Int) = dayKey(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -n) })
        store.lastDailyDone = daysAgo(1)
        store.dailyStreak = 3
        gameOver(daily = true)
        // A finish yesterday extends 3 to 4, a second finish the same day leaves it, and a two-day
        // gap restarts it at 1.
        assertEquals(4, store.dailyStreak)
        assertEquals(daysAgo(0), store.lastDailyDone)
        assertEquals(6, store.dailyBest)
        gameOver(daily = true)
        assertEquals(4, store.dailyStreak)
        store.lastDailyDone = daysAgo(2)
        gameOver(daily = true)
        assertEquals(1, store.dailyStreak)
    }

    @Test
    fun rewardedWithoutAdRunsOnlyOnClose() {
        val activity = rule.activity
        // Spends any loaded ad; the next one loads later on the main thread.
        RewardedController.show(activity, EmptyAction, EmptyAction)
        var granted = false
        var closed = false
        // With no ad held, show runs only onClose, and does so before returning, so the flags can
        // be checked at once.
        RewardedController.show(activity, { granted = true }, { closed = true })
        assertFalse(granted)
        assertTrue(closed)
    }
}
