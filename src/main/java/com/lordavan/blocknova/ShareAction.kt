/*
 * Shares the current score, the daily-mode flag and the stored daily streak through shareScore,
 * reading the score and streak at invoke time.
 */
package com.lordavan.blocknova

import android.content.Context
import androidx.compose.runtime.MutableIntState

internal class ShareAction(
    private val ctx: Context,
    private val isDaily: Boolean,
    private val store: Storage,
    private val score: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        shareScore(ctx, score.intValue, isDaily, store.dailyStreak)
    }
}
