// Stand-in for the ad network SDK's rewarded ad (the SDK and its ad server are not served): a
// load reports no fill.
package net.dorlebex.ads.fullscreen.rewarded

import android.app.Activity
import net.dorlebex.sdk.Dorlebex

class DorlebexRewardedAd private constructor(private val callback: DorlebexRewardedAdCallback) {
    /** No ad is ever loaded, so showing reports the failure. */
    fun show() {
        callback.onAdFailedToShow(this, Dorlebex.noFill)
    }

    companion object {
        @JvmStatic
        fun load(activity: Activity, callback: DorlebexRewardedAdCallback) {
            callback.onAdFailedToLoad(Dorlebex.noFill)
        }
    }
}
