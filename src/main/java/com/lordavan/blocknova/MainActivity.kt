package com.lordavan.blocknova

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.lordavan.blocknova.ads.InterstitialController
import com.lordavan.blocknova.ads.RewardedController
import com.google.android.gms.ads.MobileAds

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialize the Mobile Ads SDK before any ad is requested.
        try {
            MobileAds.initialize(this)
        } catch (_: Exception) {
            // Initialization failure is ignored.
        }
        // Start loading the first interstitial and rewarded ads.
        InterstitialController.preload(this)
        // Preloading runs on every onCreate, including when the activity is recreated.
        RewardedController.preload(this)

        // The UI is set after ad setup, so a failed SDK initialization still lets the game show.
        setContent { App() }
    }
}
