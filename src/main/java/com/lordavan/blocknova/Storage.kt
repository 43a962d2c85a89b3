/*
 * Persists best scores, settings, daily progress and a serialized game under fixed keys in one
 * private SharedPreferences file. Every setter writes with apply, which queues the disk write
 * while later getters see the new in-memory value. Best scores can only rise through their
 * setters, and best and recordBest route a Difficulty to one of the three best-score properties.
 */
package com.lordavan.blocknova

import android.content.Context
import android.content.SharedPreferences

/** Lightweight persistence backed by SharedPreferences. */
class Storage(ctx: Context) {
    private val sp: SharedPreferences =
        ctx.getSharedPreferences("blocknova", Context.MODE_PRIVATE)

    /**
     * The setter compares against the currently stored best and writes only a larger value, so
     * setting 50 over a stored 80 is ignored. A missing key reads as 0.
     */
    var bestClassic: Int
        get() = sp.getInt("best_classic", 0)
        set(v) { if (v > bestClassic) sp.edit().putInt("best_classic", v).apply() }

    var bestEasy: Int
        get() = sp.getInt("best_easy", 0)
        set(v) { if (v > bestEasy) sp.edit().putInt("best_easy", v).apply() }

    var bestExpert: Int
        get() = sp.getInt("best_expert", 0)
        set(v) { if (v > bestExpert) sp.edit().putInt("best_expert", v).apply() }

    fun best(d: Difficulty): Int = when (d) {
        Difficulty.EASY -> bestEasy
        Difficulty.CLASSIC -> bestClassic
        Difficulty.EXPERT -> bestExpert
    }

    /** Record [score] as the best for [d] if it beats the stored best. */
    fun recordBest(d: Difficulty, score: Int) {
        // Relies on each property setter's guard, so a lower score leaves the stored best
        // unchanged.
        when (d) {
            Difficulty.EASY -> bestEasy = score
            Difficulty.CLASSIC -> bestClassic = score
            Difficulty.EXPERT -> bestExpert = score
        }
    }

    /**
     * A missing key reads as true, so sound and haptics both start enabled.
     */
    var soundOn: Boolean
        get() = sp.getBoolean("sound_on", true)
        set(v) = sp.edit().putBoolean("sound_on", v).apply()

    var hapticsOn: Boolean
        get() = sp.getBoolean("haptics_on", true)
        set(v) = sp.edit().putBoolean("haptics_on", v).apply()

    // Daily puzzle progress: last completed day, streak and best score.
    var lastDailyDone: Int
        get() = sp.getInt("daily_done", 0)
        set(v) = sp.edit().putInt("daily_done", v).apply()

    var dailyStreak: Int
        get() = sp.getInt("daily_streak", 0)
        set(v) = sp.edit().putInt("daily_streak", v).apply()

    var dailyBest: Int
        get() = sp.getInt("daily_best", 0)
        set(v) = sp.edit().putInt("daily_best", v).apply()

    // Serialized in-progress game; null removes it.
    var savedGame: String?
        get() = sp.getString("saved_game", null)
        set(v) {
            if (v == null) sp.edit().remove("saved_game").apply()
            else sp.edit().putString("saved_game", v).apply()
        }
    /**
     * Treats a missing, empty or whitespace-only value as no saved game, while savedGame itself
     * returns a blank string unchanged.
     */
    val hasSavedGame: Boolean get() = !sp.getString("saved_game", null).isNullOrBlank()
}
