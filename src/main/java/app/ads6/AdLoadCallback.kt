/*
 * Relays AppLovin load results to the adapter held weakly in owner, and uses adType to choose
 * banner (0), interstitial (1) or rewarded (any other value) handling. On success the banner
 * renders the ad into its view and the interstitial stores it for a later show; each then tells
 * its listener. On failure the error code is mapped to an error and passed to the listener's error
 * method. If the adapter has been collected, the weak reference yields null and the callback does
 * nothing.
 */
package app.ads6

import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener

import java.lang.ref.WeakReference

class AdLoadCallback(
    private val adType: Int,
    private val owner: WeakReference<Any>
) : AppLovinAdLoadListener {

    override fun adReceived(ad: AppLovinAd) {
        when (adType) {
            0 -> {
                val banner = owner.get() as AppLovinBannerAdapter?
                if (banner != null) {
                    banner.log("adReceived() - Invoked")
                    val view = banner.adView
                    // A banner with no view yet still reports onAdLoaded below; only the rendering
                    // is skipped.
                    if (view != null) {
                        view.renderAd(ad)
                    }
                    banner.listener?.onAdLoaded()
                }
            }
            1 -> {
                val interstitial = owner.get() as AppLovinInterstitialAdapter?
                if (interstitial != null) {
                    interstitial.log("adReceived() - Invoked")
                    // Locks on the adapter itself, as its show and destroy do. If no listener is
                    // set, the method returns here before loadedAd is stored, and onAdLoaded runs
                    // outside the lock.
                    synchronized(interstitial) {
                        val listener = interstitial.listener ?: return
                        interstitial.loadedAd = ad
                        listener
                    }.onAdLoaded()
                }
            }
            else -> {
                val rewarded = owner.get() as AppLovinRewardedAdapter?
                if (rewarded != null) {
                    rewarded.logMessage("adReceived() - Invoked")
                    rewarded.listener?.onAdLoaded()
                }
            }
        }
    }

    override fun failedToReceiveAd(errorCode: Int) {
        when (adType) {
            0 -> {
                val banner = owner.get() as AppLovinBannerAdapter?
                if (banner != null) {
                    banner.log("failedToReceiveAd(Error - " + errorCode + ") - Invoked")
                    val listener = banner.listener
                    if (listener != null) {
                        (listener as ads.mediation2.BannerEventListener).handleError(AdErrorMapper.parseError(errorCode.toString()))
                    }
                }
            }
            1 -> {
                val interstitial = owner.get() as AppLovinInterstitialAdapter?
                if (interstitial != null) {
                    interstitial.log("failedToReceiveAd() - Invoked")
                    // Clears any earlier ad so that a later show reports not ready instead of
                    // showing it.
                    synchronized(interstitial) {
                        interstitial.loadedAd = null
                    }
                    interstitial.listener?.let { listener ->
                        (listener as ads.mediation2.FullscreenEventListener).handleError(AdErrorMapper.parseError(errorCode.toString()))
                    }
                }
            }
            else -> {
                val rewarded = owner.get() as AppLovinRewardedAdapter?
                if (rewarded != null) {
                    rewarded.logMessage("failedToReceiveAd() - Invoked")
                    val listener = rewarded.listener
                    if (listener != null) {
                        (listener as ads.mediation2.AdapterCallbacks).onLoadError(AdErrorMapper.parseError(errorCode.toString()))
                    }
                }
            }
        }
    }
}
