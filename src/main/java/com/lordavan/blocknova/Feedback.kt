/*
 * Turns game events into short vibrations and beeps. The vibrator and tone generator are looked up
 * once at construction, and if either lookup throws, that field stays null and its effects become
 * silent no-ops. Every vibration goes through vibrate, and tones are started only while Storage's
 * soundOn flag is set.
 */
package com.lordavan.blocknova

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

/**
 * Light haptics + short tones. Respects the user's sound/haptics settings and
 * degrades silently if hardware is unavailable.
 */
class Feedback(private val ctx: Context, private val store: Storage) {

    private val vibrator: Vibrator? = try {
        // From Android 12 (S) the vibrator comes from VibratorManager; older versions use the
        // deprecated VIBRATOR_SERVICE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (ctx.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            ctx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    } catch (e: Exception) {
        null
    }

    private val tone: ToneGenerator? = try {
        // Plays on the music stream at volume 60 on ToneGenerator's 0–100 scale.
        ToneGenerator(AudioManager.STREAM_MUSIC, 60)
    } catch (e: Exception) {
        null
    }

    fun tap() = vibrate(12)
    fun place() = vibrate(18)
    fun clear(lines: Int) {
        // Clearing more lines gives a longer buzz, e.g. 3 lines gives 28 + 3·12 = 64 ms.
        vibrate(28 + lines * 12L)
        if (store.soundOn) try { tone?.startTone(ToneGenerator.TONE_PROP_BEEP, 90) } catch (_: Exception) {}
    }
    fun combo() {
        if (store.soundOn) try { tone?.startTone(ToneGenerator.TONE_PROP_BEEP2, 120) } catch (_: Exception) {}
    }
    fun gameOver() = vibrate(120)

    private fun vibrate(ms: Long) {
        // hapticsOn is read on every call, so changing the setting takes effect immediately.
        if (!store.hapticsOn) return
        val v = vibrator ?: return
        try {
            // VibrationEffect needs API 26 (O); older devices take a plain duration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION") v.vibrate(ms)
            }
        } catch (_: Exception) {}
    }
}
