package adshow

import ads.api.AdEventHandler
import ads.model.AdShowError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.RewardedVideoAd

/**
 * Shows a loaded Audience Network full screen ad. A failure reaches the handler with code 1 (null
 * or not loaded), 2 (expired) or 4 (show() returned false); without a handler it is dropped.
 */
object FullScreenAdPresenter {
    fun showInterstitial(ad: InterstitialAd?, callback: AdEventHandler?) =
        show(ad?.isAdLoaded == true, ad?.isAdInvalidated == true, { ad!!.show() }, "interstitial", callback)

    fun showRewarded(ad: RewardedVideoAd?, callback: AdEventHandler?) =
        show(ad?.isAdLoaded == true, ad?.isAdInvalidated == true, { ad!!.show() }, "rewarded", callback)

    private fun show(loaded: Boolean, expired: Boolean, show: () -> Boolean, format: String, callback: AdEventHandler?) {
        val error = when {
            !loaded -> AdShowError(1, "Facebook $format ad not ready.")
            expired -> AdShowError(2, "Facebook $format ad has expired.")
            show() -> null
            else -> AdShowError(4, "Facebook $format ad show failed.")
        }
        if (error == null) callback?.onShowStarted() else callback?.onImpression(error)
    }
}
