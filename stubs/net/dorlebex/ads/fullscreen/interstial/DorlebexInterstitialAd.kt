// Stand-in for the ad network SDK's interstitial (the SDK and its ad server are not served): a
// load reports no fill.
package net.dorlebex.ads.fullscreen.interstial

import android.app.Activity
import net.dorlebex.sdk.Dorlebex

class DorlebexInterstitialAd private constructor(private val callback: DorlebexInterstitialAdCallback) {
    /** No ad is ever loaded, so showing reports the failure. */
    fun show() {
        callback.onAdFailedToShow(this, Dorlebex.noFill)
    }

    companion object {
        @JvmStatic
        fun load(activity: Activity, callback: DorlebexInterstitialAdCallback) {
            callback.onAdFailedToLoad(Dorlebex.noFill)
        }
    }
}
