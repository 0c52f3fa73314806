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
                // The adapter is held weakly, so if it has been collected the callback does
                // nothing. Type 0 is the banner adapter, 1 the interstitial, anything else the
                // rewarded one.
                val d = owner.get() as AppLovinBannerAdapter?
                if (d != null) {
                    d.log("adReceived() - Invoked")
                    val view = d.adView
                    if (view != null) {
                        view.renderAd(ad)
                    }
                    d.listener?.onAdLoaded()
                }
            }
            1 -> {
                val p = owner.get() as AppLovinInterstitialAdapter?
                if (p != null) {
                    p.log("adReceived() - Invoked")
                    // The listener check and storing the ad share one lock with show() and
                    // destroy(). If no listener is set, the return leaves adReceived and the ad is
                    // never stored. onAdLoaded runs after the lock is released.
                    synchronized(p) {
                        val l = p.listener ?: return
                        p.loadedAd = ad
                        l
                    }.onAdLoaded()
                }
            }
            else -> {
                val r = owner.get() as AppLovinRewardedAdapter?
                if (r != null) {
                    r.logMessage("adReceived() - Invoked")
                    r.listener?.onAdLoaded()
                }
            }
        }
    }

    override fun failedToReceiveAd(errorCode: Int) {
        when (adType) {
            0 -> {
                val d = owner.get() as AppLovinBannerAdapter?
                if (d != null) {
                    d.log("failedToReceiveAd(Error - " + errorCode + ") - Invoked")
                    val listener = d.listener
                    if (listener != null) {
                        (listener as ads.mediation2.BannerEventListener).handleError(AdErrorMapper.parseError(errorCode.toString()))
                    }
                }
            }
            1 -> {
                val p = owner.get() as AppLovinInterstitialAdapter?
                if (p != null) {
                    p.log("failedToReceiveAd() - Invoked")
                    // Clearing the stored ad makes a later show() report AD_NOT_READY instead of
                    // showing an ad from an earlier load.
                    synchronized(p) {
                        p.loadedAd = null
                    }
                    p.listener?.let { l ->
                        (l as ads.mediation2.FullscreenEventListener).handleError(AdErrorMapper.parseError(errorCode.toString()))
                    }
                }
            }
            else -> {
                val r = owner.get() as AppLovinRewardedAdapter?
                if (r != null) {
                    r.logMessage("failedToReceiveAd() - Invoked")
                    val listener = r.listener
                    if (listener != null) {
                        (listener as ads.mediation2.AdapterCallbacks).onLoadError(AdErrorMapper.parseError(errorCode.toString()))
                    }
                }
            }
        }
    }
}
