/*
 * Receives every Dorlebex SDK event for banner, interstitial and rewarded ads and forwards it to
 * the listener of the adapter that started the load. Each loadAd creates one instance with a type
 * code (0 banner, 1 interstitial, 2 rewarded) and a weak reference to the adapter, which is
 * resolved lazily on the first event. Full-screen loads write the loaded ad back into the adapter,
 * and banner load failures clear its view, so the adapters' show() methods depend on these
 * callbacks having run.
 */
package adapter.dorlebex

import ads.error.AdError2 as AdError
import ads.error.AdErrorCode
import ads.model.AdShowError

import net.dorlebex.ads.banner.DorlebexBannerAdCallback
import net.dorlebex.ads.fullscreen.interstial.DorlebexInterstitialAd
import net.dorlebex.ads.fullscreen.interstial.DorlebexInterstitialAdCallback
import net.dorlebex.ads.fullscreen.rewarded.DorlebexRewardedAd
import net.dorlebex.ads.fullscreen.rewarded.DorlebexRewardedAdCallback
import net.dorlebex.sdk.DorlebexError

import java.lang.ref.WeakReference

class DorlebexAdCallback(
    private val adType: Int,
    private val ownerRef: WeakReference<*>,
) : DorlebexBannerAdCallback, DorlebexInterstitialAdCallback, DorlebexRewardedAdCallback {

    /**
     * The delegate is picked at construction from adType, and its lambda reads the weak reference
     * only once. The result is cached, including null if the adapter was already collected, and
     * from then on the adapter is held strongly. Any code other than 1 or 2 is treated as banner.
     */
    private val adHolder: Any? by when (adType) {
        1 -> lazy { ownerRef.get() as? DorlebexInterstitialAdapter }
        2 -> lazy { ownerRef.get() as? DorlebexRewardedAdapter }
        else -> lazy { ownerRef.get() as? DorlebexBannerAdapter }
    }

    /**
     * Each getter casts the same cached holder, so it returns null for a null holder but throws
     * ClassCastException on an instance built for another ad type; each override calls only the
     * getter for its own ad kind.
     */
    fun getBannerAdapter(): DorlebexBannerAdapter? =
        adHolder as DorlebexBannerAdapter?

    fun getInterstitialAdapter(): DorlebexInterstitialAdapter? =
        adHolder as DorlebexInterstitialAdapter?

    fun getRewardedAdapter(): DorlebexRewardedAdapter? =
        adHolder as DorlebexRewardedAdapter?

    override fun onAdClosed() {
        getBannerAdapter()?.listener?.onAdClosed()
    }

    override fun onAdClosed(ad: DorlebexInterstitialAd) {
        getInterstitialAdapter()?.listener?.onAdClosed()
    }

    override fun onAdClosed(ad: DorlebexRewardedAd) {
        getRewardedAdapter()?.listener?.onAdClosed()
    }

    /**
     * All three SDK interfaces share this overload and it carries no ad object, so the ad kind
     * comes from adType.
     */
    override fun onAdFailedToLoad(error: DorlebexError) {
        when (adType) {
            0 -> {
                getBannerAdapter()?.listener?.onLoadFailed(AdError(AdErrorCode.NO_FILL, error.message))
                // With no view, a later DorlebexBannerAdapter.show() logs a show error and returns
                // null.
                getBannerAdapter()?.bannerView = null
            }

            // Every load failure is reported as NO_FILL, whatever the Dorlebex error code.
            1 -> getInterstitialAdapter()?.listener?.onLoadFailed(AdError(AdErrorCode.NO_FILL, error.message))

            else -> getRewardedAdapter()?.listener?.onLoadFailed(AdError(AdErrorCode.NO_FILL, error.message))
            
        }
    }

    override fun onAdFailedToShow(ad: DorlebexInterstitialAd, error: DorlebexError) {
        val errorX = AdShowError(3, error.message)
        getInterstitialAdapter()?.listener?.onShowFailed(errorX)
    }

    override fun onAdFailedToShow(ad: DorlebexRewardedAd, error: DorlebexError) {
        val errorX = AdShowError(3, error.message)
        getRewardedAdapter()?.listener?.onShowFailed(errorX)
    }

    override fun onAdFailedToShow(error: DorlebexError) {
        val errorX = AdShowError(3, error.message)
        getBannerAdapter()?.listener?.onShowFailed(errorX)
    }

    override fun onAdImpression() {
        getBannerAdapter()?.listener?.onImpression()
    }

    override fun onAdImpression(ad: DorlebexInterstitialAd) {
        getInterstitialAdapter()?.listener?.onImpression()
    }

    override fun onAdImpression(ad: DorlebexRewardedAd) {
        getRewardedAdapter()?.listener?.onImpression()
    }

    override fun onAdLoaded() {
        getBannerAdapter()?.listener?.onLoaded()
    }

    override fun onAdLoaded(ad: DorlebexInterstitialAd) {
        // The ad is stored before onLoaded, so a listener that calls show() from inside onLoaded
        // already finds it.
        getInterstitialAdapter()?.interstitialAd = ad
        getInterstitialAdapter()?.listener?.onLoaded()
    }

    override fun onAdLoaded(ad: DorlebexRewardedAd) {
        getRewardedAdapter()?.rewardedAd = ad
        getRewardedAdapter()?.listener?.onLoaded()
    }

    /**
     * Nothing is forwarded from these three hooks, because the adapters call listener.onShown()
     * themselves just before the SDK show call.
     */
    override fun onAdShown() {
    }

    override fun onAdShown(ad: DorlebexInterstitialAd) {
    }

    override fun onAdShown(ad: DorlebexRewardedAd) {
    }

    override fun onRewardReceived(ad: DorlebexRewardedAd) {
        getRewardedAdapter()?.listener?.onRewarded()
    }

}
