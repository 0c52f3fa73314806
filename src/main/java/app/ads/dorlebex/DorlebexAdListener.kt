/*
 * Receives Dorlebex SDK callbacks for banner, interstitial and rewarded ads and passes them to the
 * AdEventHandler of one lazily resolved handler object. adType is fixed at construction and
 * selects which lazy initializer builds that handler. Each callback casts the handler to the class
 * for its own ad kind and does nothing when the result or its listener is null. Load callbacks for
 * fullscreen ads also store the loaded SDK ad on the handler. A banner load failure clears the
 * handler's view.
 */
package app.ads.dorlebex

import adError.AdError as AdError2
import adError.AdErrorCode
import app.rtb.version.SwitchProvider
import failure.AdFailureEvent
import java.lang.ref.WeakReference
import net.dorlebex.ads.banner.DorlebexBannerAdCallback
import net.dorlebex.ads.fullscreen.interstial.DorlebexInterstitialAd
import net.dorlebex.ads.fullscreen.interstial.DorlebexInterstitialAdCallback
import net.dorlebex.ads.fullscreen.rewarded.DorlebexRewardedAd
import net.dorlebex.ads.fullscreen.rewarded.DorlebexRewardedAdCallback
import net.dorlebex.sdk.DorlebexError

class DorlebexAdListener(
    val adType: Int,
    val activityRef: WeakReference<*>
) : DorlebexBannerAdCallback, DorlebexInterstitialAdCallback, DorlebexRewardedAdCallback {

    /**
     * The lazy is created with the listener but only resolved on the first callback that needs it.
     * 1 and 2 pick their own initializers, and every other adType shares the third.
     */
    val handlerLazy = when (adType) {
        1 -> lazy(SwitchProvider(this, 23))
        2 -> lazy(SwitchProvider(this, 24))
        else -> lazy(SwitchProvider(this, 22))
    }

    // Helper methods to avoid casting repeatedly
    fun getBannerHandler(): DorlebexBannerAd? {
        // All three getters read the same cached value. Callers use ?. on the result, so a null
        // handler turns any callback into a no-op.
        return handlerLazy.value as DorlebexBannerAd?
    }

    fun getInterstitialHandler(): DorlebexInterstitialHandler? {
        return handlerLazy.value as DorlebexInterstitialHandler?
    }

    fun getRewardedHandler(): DorlebexRewardedHandler? {
        return handlerLazy.value as DorlebexRewardedHandler?
    }

    // Banner callbacks
    override fun onAdLoaded() {
        // The parameterless onAdLoaded, onAdFailedToShow, onAdImpression and onAdClosed callbacks
        // only ever reach the banner handler.
        getBannerHandler()?.let { it.listener?.onLoaded() }
    }

    override fun onAdFailedToLoad(error: DorlebexError) {
        // This single override handles load failures for every ad kind, so it branches on adType.
        // 0 goes to the banner, 1 to the interstitial, and anything else to rewarded.
        when (adType) {
            0 -> {
                getBannerHandler()?.let {
                    // Every load failure is reported as NO_FILL whatever the SDK error was. Only
                    // the banner path also passes the numeric code, as a string.
                    it.listener?.onError(AdError2(AdErrorCode.NO_FILL, error.code.toString(), error.message, null))
                    // Clearing bannerView after a failed load makes a later
                    // DorlebexBannerAd.show() take its null path instead of returning a view.
                    it.bannerView = null
                }
            }
            1 -> {
                getInterstitialHandler()?.let {
                    it.listener?.onError(AdError2(AdErrorCode.NO_FILL, error.message))
                }
            }
            else -> {
                getRewardedHandler()?.let {
                    it.listener?.onError(AdError2(AdErrorCode.NO_FILL, error.message))
                }
            }
        }
    }

    override fun onAdFailedToShow(error: DorlebexError) {
        getBannerHandler()?.let {
            // The same constant 3 is passed with the SDK message here and in both fullscreen show
            // failures.
            it.listener?.onShowFailed(AdFailureEvent(3, error.message))
        }
    }

    override fun onAdImpression() {
        getBannerHandler()?.let { it.listener?.onImpression() }
    }

    override fun onAdShown() {
        // Not used
    }

    override fun onAdClosed() {
        getBannerHandler()?.let { it.listener?.onClosed() }
    }

    // Interstitial callbacks
    override fun onAdLoaded(ad: DorlebexInterstitialAd) {
        getInterstitialHandler()?.let {
            // The ad is stored before onLoaded fires, so it is already set on the handler when the
            // listener reacts.
            it.interstitialAd = ad
            it.listener?.onLoaded()
        }
    }

    override fun onAdFailedToShow(ad: DorlebexInterstitialAd, error: DorlebexError) {
        getInterstitialHandler()?.let {
            it.listener?.onShowFailed(AdFailureEvent(3, error.message))
        }
    }

    override fun onAdImpression(ad: DorlebexInterstitialAd) {
        getInterstitialHandler()?.let { it.listener?.onImpression() }
    }

    override fun onAdShown(ad: DorlebexInterstitialAd) {
        // Not used
    }

    override fun onAdClosed(ad: DorlebexInterstitialAd) {
        getInterstitialHandler()?.let { it.listener?.onClosed() }
    }

    // Rewarded callbacks
    override fun onAdLoaded(ad: DorlebexRewardedAd) {
        getRewardedHandler()?.let {
            // As with interstitials, rewardedAd is assigned before onLoaded is called.
            it.rewardedAd = ad
            it.listener?.onLoaded()
        }
    }

    override fun onAdFailedToShow(ad: DorlebexRewardedAd, error: DorlebexError) {
        getRewardedHandler()?.let {
            it.listener?.onShowFailed(AdFailureEvent(3, error.message))
        }
    }

    override fun onAdImpression(ad: DorlebexRewardedAd) {
        getRewardedHandler()?.let { it.listener?.onImpression() }
    }

    override fun onAdShown(ad: DorlebexRewardedAd) {
        // Not used
    }

    override fun onAdClosed(ad: DorlebexRewardedAd) {
        getRewardedHandler()?.let { it.listener?.onClosed() }
    }

    override fun onRewardReceived(ad: DorlebexRewardedAd) {
        // The reward is reported separately from onClosed, so a close without this callback
        // produces no onRewarded.
        getRewardedHandler()?.let { it.listener?.onRewarded() }
    }
}
