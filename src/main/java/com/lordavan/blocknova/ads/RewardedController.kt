package com.lordavan.blocknova.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/** Keeps one rewarded ad loaded, to be shown for a reward such as a revive. */
object RewardedController {
    // Google's sample rewarded ad unit.
    private const val AD_UNIT = "ca-app-pub-3940256099942544/5224354917"
    private var ad: RewardedAd? = null

    fun preload(ctx: Context) {
        RewardedAd.load(ctx, AD_UNIT, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                this@RewardedController.ad = ad
            }
        })
    }

    /** Runs [onReward] when the reward is earned and [onClose] when the ad closes; only [onClose] without an ad. */
    fun show(activity: Activity, onReward: () -> Unit, onClose: () -> Unit) {
        val loaded = ad
        ad = null
        if (loaded == null) {
            onClose()
        } else {
            loaded.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() = onClose()
            }
            loaded.show(activity) { onReward() }
        }
        preload(activity)
    }
}
