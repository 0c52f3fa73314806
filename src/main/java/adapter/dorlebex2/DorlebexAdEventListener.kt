/*
 * Forwards Dorlebex interstitial and rewarded ad events to the Google Mobile Ads mediation
 * callbacks. A successful load hands a show wrapper to the load callback and keeps the per-ad
 * callback it returns in the shared adHolder. Close, show, failed-show, impression and reward
 * events read that holder, cast it to the interstitial or rewarded callback type, and do nothing
 * while it is null. So a load must succeed before later events reach the mediation side, while
 * load failures go straight to loadCallback.
 */
package adapter.dorlebex2

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.ixtenix.inventory.navidad.adapters.admob.tm.custom.dorlebex.AdmobTMDorlebexAdapter
import kotlin.jvm.internal.Ref
import net.dorlebex.ads.fullscreen.interstial.DorlebexInterstitialAd
import net.dorlebex.ads.fullscreen.interstial.DorlebexInterstitialAdCallback
import net.dorlebex.ads.fullscreen.rewarded.DorlebexRewardedAd
import net.dorlebex.ads.fullscreen.rewarded.DorlebexRewardedAdCallback
import net.dorlebex.sdk.DorlebexError

/**
 * adFormat only picks the load-failure message. The holder must contain a callback of the matching
 * format, since casting a rewarded callback to the interstitial type, or the reverse, throws
 * ClassCastException.
 */
class DorlebexAdEventListener(private val adHolder: Ref.ObjectRef<Any?>, private val loadCallback: MediationAdLoadCallback<*, *>, private val adapter: AdmobTMDorlebexAdapter, private val adFormat: Int) : DorlebexInterstitialAdCallback, DorlebexRewardedAdCallback {

    override fun onAdClosed(ad: DorlebexInterstitialAd) {
        (adHolder.element as MediationInterstitialAdCallback?)?.onAdClosed()
    }

    override fun onAdClosed(ad: DorlebexRewardedAd) {
        (adHolder.element as MediationRewardedAdCallback?)?.onAdClosed()
    }

    /**
     * The DorlebexError is not passed on; the reported error is built only from the
     * format-specific message.
     */
    override fun onAdFailedToLoad(error: DorlebexError) {
        // 0 is the interstitial format, anything else is rewarded
        when (adFormat) {
            0 -> loadCallback.onFailure(adapter.getDorlebexSDKInitError("Interstitial ad load failed"))
            else -> loadCallback.onFailure(adapter.getDorlebexSDKInitError("Rewarded ad load failed"))
        }
    }

    /**
     * Show failures are reported through the per-ad callback, using the same error helper as load
     * failures.
     */
    override fun onAdFailedToShow(ad: DorlebexInterstitialAd, error: DorlebexError) {
        (adHolder.element as MediationInterstitialAdCallback?)?.onAdFailedToShow(adapter.getDorlebexSDKInitError("Interstitial ad no offers"))
    }

    override fun onAdFailedToShow(ad: DorlebexRewardedAd, error: DorlebexError) {
        (adHolder.element as MediationRewardedAdCallback?)?.onAdFailedToShow(adapter.getDorlebexSDKInitError("Rewarded ad no offers"))
    }

    override fun onAdImpression(ad: DorlebexInterstitialAd) {
        (adHolder.element as MediationInterstitialAdCallback?)?.reportAdImpression()
    }

    override fun onAdImpression(ad: DorlebexRewardedAd) {
        (adHolder.element as MediationRewardedAdCallback?)?.reportAdImpression()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAdLoaded(ad: DorlebexInterstitialAd) {
        // The unchecked cast lets the wrapper go to a load callback whose type arguments are
        // unknown here. Whatever onSuccess returns, null included, replaces the holder's content.
        adHolder.element = (loadCallback as MediationAdLoadCallback<Any, Any>).onSuccess(DorlebexInterstitialAdWrapper(ad))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAdLoaded(ad: DorlebexRewardedAd) {
        adHolder.element = (loadCallback as MediationAdLoadCallback<Any, Any>).onSuccess(DorlebexRewardedAdWrapper(ad))
    }

    override fun onAdShown(ad: DorlebexInterstitialAd) {
        (adHolder.element as MediationInterstitialAdCallback?)?.onAdOpened()
    }

    override fun onAdShown(ad: DorlebexRewardedAd) {
        (adHolder.element as MediationRewardedAdCallback?)?.onAdOpened()
    }

    /**
     * The reward is reported only through the stored rewarded callback, so a reward that arrives
     * while the holder is still null is dropped.
     */
    override fun onRewardReceived(ad: DorlebexRewardedAd) {
        (adHolder.element as MediationRewardedAdCallback?)?.onUserEarnedReward()
    }
}
