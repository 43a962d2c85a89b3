/*
 * Hands RewardedController.show the current Activity, a ReviveGame built from the held states, and
 * EmptyAction as its third argument.
 */
package com.lordavan.blocknova

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import com.lordavan.blocknova.ads.RewardedController
import kotlin.random.Random

internal class ReviveAdAction(
    private val ctx: Context,
    private val difficulty: Difficulty,
    private val rng: Random,
    private val board: MutableState<Board>,
    private val tray: MutableState<List<Piece?>>,
    private val revivedUsed: MutableState<Boolean>,
    private val newBest: MutableState<Boolean>,
    private val gameOver: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Showing the ad needs an Activity; if the context is not one, the call returns early and
        // the game state stays untouched.
        val act = ctx as? Activity ?: return
        // A new ReviveGame is built on each invoke, but it wraps the same MutableState objects, so
        // its writes reach the shared game state.
        RewardedController.show(
            act,
            ReviveGame(
                difficulty,
                rng,
                board,
                tray,
                revivedUsed,
                newBest,
                gameOver,
            ),
            EmptyAction,
        )
    }
}
