/*
 * Holds at most one loaded interstitial. preload asks for one and stores it when its load callback
 * fires; show plays the stored ad, if any, then drops it and asks for the next.
 */
package com.lordavan.blocknova.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Keeps one interstitial ad loaded, shown when a finished game is left. */
object InterstitialController {
    // Google's sample interstitial ad unit.
    private const val AD_UNIT = "ca-app-pub-3940256099942544/1033173712"
    private var ad: InterstitialAd? = null

    fun preload(ctx: Context) {
        InterstitialAd.load(ctx, AD_UNIT, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                this@InterstitialController.ad = ad
            }
        })
    }

    fun show(activity: Activity) {
        ad?.show(activity)
        // Cleared so an ad is shown once; with none loaded, show only starts a new load.
        ad = null
        preload(activity)
    }
}
