/*
 * Adapts the ad listener interfaces of Bigo, Google Mobile Ads, Amazon and Vungle onto one
 * AdEventHandler, so the same object can be registered with any of those SDKs. Each callback reads
 * callbackRef again, casts what it holds to AdEventHandler, and does nothing once the referent has
 * been collected. If the referent is of another type, the cast throws ClassCastException. No state
 * is kept apart from kind and the reference, so each callback is handled on its own, in whatever
 * order the SDKs deliver them.
 */
package ads.banner

import adError.AdError as AdError2
import adError.AdErrorCode
import android.view.View
import app.audio.AdErrorMapper
import com.amazon.device.ads.DTBAdBannerListener
import com.amazon.device.ads.a_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference
import ui.ViewabilityAdView
import ads.api.AdEventHandler
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import sg.bigo.ads.api.RewardAdInteractionListener
import vungle.ads.VungleErrorMapper

/**
 * Forwards callbacks of several ad network SDKs to the [AdEventHandler] held weakly in [callbackRef].
 */
class AdListenerBridge(
    val kind: Int,
    val callbackRef: WeakReference<Any>
) : AdInteractionListener, RewardAdInteractionListener, OnUserEarnedRewardListener, DTBAdBannerListener, BannerAdListener {

    /**
     * Fixes kind at 3 and holds the ad view weakly; the callbacks later cast that view to
     * AdEventHandler.
     */
    constructor(adView: ViewabilityAdView) : this(3, WeakReference(adView))

    private fun resetFirst() {}
    private fun resetSecond() {}

    /**
     * The onAdClicked overloads (no argument, View, BaseAd) all forward to the same handler
     * method, so the handler cannot tell which network fired.
     */
    override fun onAdClicked() {
        (callbackRef.get() as AdEventHandler?)?.onClose()
    }

    override fun onAdClicked(view: View?) {
        (callbackRef.get() as AdEventHandler?)?.onClose()
    }

    override fun onAdClicked(baseAd: BaseAd) {
        (callbackRef.get() as AdEventHandler?)?.onClose()
    }

    override fun onAdClosed() {
        (callbackRef.get() as AdEventHandler?)?.expire()
    }

    override fun onAdClosed(view: View?) {
        (callbackRef.get() as AdEventHandler?)?.expire()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        (callbackRef.get() as AdEventHandler?)?.expire()
    }

    override fun onAdError(view: View?) {
        a_2.a(this, view)
    }

    /**
     * Bigo errors are converted by AdErrorMapper.toShowError and delivered through onImpression,
     * the same path onAdFailedToPlay uses for Vungle show errors.
     */
    override fun onAdError(error: AdError) {
        (callbackRef.get() as AdEventHandler?)?.onImpression(AdErrorMapper.toShowError(error))
    }

    /**
     * This signature carries no error detail, so a fixed AdErrorCode.OTHER error with a generic
     * message is reported.
     */
    override fun onAdFailed(view: View?) {
        (callbackRef.get() as AdEventHandler?)?.onError(AdError2(AdErrorCode.OTHER, "Banner failed to load, no additional info given."))
    }

    /**
     * Vungle load failures go through toLoadError and onError, while play failures use toShowError
     * and onImpression.
     */
    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        (callbackRef.get() as AdEventHandler?)?.onError(VungleErrorMapper.toLoadError(adError))
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        (callbackRef.get() as AdEventHandler?)?.onImpression(VungleErrorMapper.toShowError(adError))
    }

    /**
     * Calls onCompleted, then onLoadStarted; onImpressionFired makes the same two calls in the
     * opposite order, and the BaseAd overload calls only onCompleted.
     */
    override fun onAdImpression() {
        (callbackRef.get() as AdEventHandler?)?.let { handler ->
            handler.onCompleted()
            handler.onLoadStarted()
        }
    }

    override fun onAdImpression(baseAd: BaseAd) {
        (callbackRef.get() as AdEventHandler?)?.onCompleted()
    }

    /**
     * Like onAdOpen, onAdOpened and onAdStart, these callbacks forward nothing to the handler.
     */
    override fun onAdLeftApplication(view: View?) {}

    override fun onAdLeftApplication(baseAd: BaseAd) {}

    override fun onAdLoaded(view: View?) {
        (callbackRef.get() as AdEventHandler?)?.onLoadFailed()
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        (callbackRef.get() as AdEventHandler?)?.onLoadFailed()
    }

    override fun onAdOpen(view: View?) {}

    override fun onAdOpened() {}

    override fun onAdRewarded() {
        (callbackRef.get() as AdEventHandler?)?.onClick()
    }

    override fun onAdStart(baseAd: BaseAd) {}

    override fun onImpressionFired(view: View?) {
        (callbackRef.get() as AdEventHandler?)?.let { handler ->
            handler.onLoadStarted()
            handler.onCompleted()
        }
    }

    override fun onUserEarnedReward(reward: RewardItem) {
        (callbackRef.get() as AdEventHandler?)?.onClick()
    }
}
