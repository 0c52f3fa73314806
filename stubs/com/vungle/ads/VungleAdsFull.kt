// Stand-in for the Vungle ads SDK, which isn't served: its ads, their settings and the banner view.
// It has no ads, so each load ends in a load failure (no fill) for the ad's listener.
package com.vungle.ads

import android.content.Context
import android.widget.FrameLayout

/** Error code of a load that the ad server did not fill. */
const val NO_SERVE = 10001

class AdConfig {
    var backButtonImmediatelyEnabled = false
        private set
    var adOrientation = 2
        private set

    fun setBackButtonImmediatelyEnabled(enabled: Boolean) {
        backButtonImmediatelyEnabled = enabled
    }

    fun setAdOrientation(orientation: Int) {
        adOrientation = orientation
    }
}

/** An interstitial or rewarded ad of one placement; [load] never fills, so it never plays. */
abstract class FullscreenAd(val context: Context, placementId: String, val adConfig: AdConfig) : BaseAd(placementId) {
    var adListener: BaseAdListener? = null

    @JvmOverloads
    fun load(adMarkup: String? = null) {
        adListener?.onAdFailedToLoad(this, VungleError(NO_SERVE, "No fill for placement $placementId"))
    }

    fun canPlayAd(): Boolean = false

    fun play() {
        adListener?.onAdFailedToPlay(this, VungleError(NO_SERVE, "No ad to play for placement $placementId"))
    }
}

class InterstitialAd(context: Context, placementId: String, adConfig: AdConfig) : FullscreenAd(context, placementId, adConfig)

class RewardedAd(context: Context, placementId: String, adConfig: AdConfig) : FullscreenAd(context, placementId, adConfig)

class VungleAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = VungleAdSize(320, 50)
        @JvmField val MREC = VungleAdSize(300, 250)
    }
}

/** A banner of one placement and size; [load] never fills, so the view stays empty. */
class VungleBannerView(context: Context, val placementId: String, val adSize: VungleAdSize) : FrameLayout(context) {
    private val ad = object : BaseAd(placementId) {}

    var adListener: BaseAdListener? = null

    @JvmOverloads
    fun load(adMarkup: String? = null) {
        adListener?.onAdFailedToLoad(ad, VungleError(NO_SERVE, "No fill for placement $placementId"))
    }

    fun finishAd() {
        removeAllViews()
    }
}
