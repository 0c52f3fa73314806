/*
 * Routes load, show, click, close, reward and viewability callbacks from several ad SDK listener
 * interfaces into one target object, held only through a weak reference. Each callback reads the
 * reference again and does nothing once the target has been collected. Viewability callbacks cast
 * the target to ViewabilityAdView, the two load callbacks that take an InterstitialAd or an
 * AdError cast it to InterstitialHolder, and the rest cast it to AdEventHandler. Each SDK event
 * maps to a fixed handler method: clicks call onClose, closes call onExpired, loads call
 * onLoadFailed, reward calls onClick, and show or play failures call onImpression.
 */
package ads.banner

import adError.AdError as AdError2
import adError.AdErrorCode
import android.view.View
import app.audio.AdErrorMapper
import app.flags.ResourceErrorMapper
import ads.api.AdEventHandler
import com.amazon.device.ads.DTBAdInterstitialListener
import com.amazon.device.ads.a_2
import com.amazon.device.ads.m_2
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.mbridge.msdk.config.component.base.e_2
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.tornerel.tax.api.OnTorneRelBannerListener
import com.tornerel.tax.api.OnTorneRelInterstitialListener
import com.tornerel.tax.api.TorneRelAdError
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import listeners.ViewabilityListener
import events.ViewabilityEvent
import adview.ViewabilityAdView
import metrics.ViewabilityInfo
import taurus.TaurusErrorMapper
import vungle.ads.VungleErrorMapper
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.InterstitialAd
import java.lang.ref.WeakReference

/**
 * adType only picks branches in the when blocks. In every when here except onAdShown, all branches
 * make the same call, so type 6 only behaves differently in onAdShown. A non-null referent that is
 * not of the cast type throws ClassCastException in that callback.
 */
class WeakAdListener(
    val adType: Int,
    val listenerRef: WeakReference<*>,
) : AdLoadListener<InterstitialAd>,
    NewInterstitialListener,
    OnUserEarnedRewardListener,
    PAGInterstitialAdInteractionListener,
    ViewabilityListener,
    DTBAdInterstitialListener,
    OnTorneRelInterstitialListener,
    OnTorneRelBannerListener,
    BannerAdListener {

    /**
     * Type 4 matches no branch here, so a view wrapped this way takes every else branch.
     */
    constructor(listener: ViewabilityAdView) : this(4, WeakReference(listener))

    /**
     * The viewability callbacks below all pass their arguments through unchanged.
     */
    override fun onViewabilityChanged(isIdle: Boolean) {
        (listenerRef.get() as ViewabilityAdView?)?.onViewabilityChanged(isIdle)
    }

    override fun onViewabilityEvent(event: ViewabilityEvent) {
        (listenerRef.get() as ViewabilityAdView?)?.onViewabilityEvent(event)
    }

    override fun onViewabilityMeasured(
        event: ViewabilityEvent,
        viewabilityInfo: ViewabilityInfo,
    ) {
        (listenerRef.get() as ViewabilityAdView?)?.onViewabilityMeasured(event, viewabilityInfo)
    }

    override fun onViewabilityShown() {
        (listenerRef.get() as ViewabilityAdView?)?.onViewabilityShown()
    }

    override fun onAdClicked() {
        // Branches 6, 3 and else all make the same call. Giving one type its own behaviour means
        // editing only that branch.
        when (adType) {

            6 -> (listenerRef.get() as AdEventHandler?)?.onClose()
            3 -> (listenerRef.get() as AdEventHandler?)?.onClose()
            else -> (listenerRef.get() as AdEventHandler?)?.onClose()
        }
    }

    override fun onAdClicked(p0: View?) {
        (listenerRef.get() as AdEventHandler?)?.onClose()
    }

    override fun onAdClicked(p0: MBridgeIds?) {
        (listenerRef.get() as AdEventHandler?)?.onClose()
    }

    override fun onAdClicked(p0: BaseAd) {
        (listenerRef.get() as AdEventHandler?)?.onClose()
    }

    /**
     * A close that carries RewardInfo still only reports onExpired. The reward data is dropped.
     */
    override fun onAdClose(p0: MBridgeIds?, p1: RewardInfo?) {
        (listenerRef.get() as AdEventHandler?)?.onExpired()
    }

    /**
     * A close with this reward reaches no handler.
     */
    override fun onAdCloseWithNIReward(p0: MBridgeIds?, p1: RewardInfo?) {

    }

    override fun onAdClosed() {
        when (adType) {

            6 -> (listenerRef.get() as AdEventHandler?)?.onExpired()
            else -> (listenerRef.get() as AdEventHandler?)?.onExpired()
        }
    }

    override fun onAdClosed(p0: View?) {
        (listenerRef.get() as AdEventHandler?)?.onExpired()
    }

    override fun onAdDismissed() {
        (listenerRef.get() as AdEventHandler?)?.onExpired()
    }

    override fun onAdEnd(p0: BaseAd) {
        (listenerRef.get() as AdEventHandler?)?.onExpired()
    }

    override fun onAdError(p0: View?) {
        // Delegates to the listener's default implementation.
        a_2.a(this, p0)
    }

    /**
     * The error code is always OTHER with a fixed message. Nothing is read from p0.
     */
    override fun onAdFailed(p0: View?) {
        (listenerRef.get() as AdEventHandler?)?.onError(
            AdError2(
                AdErrorCode.OTHER,
                "Interstitial failed to load, no additional info given."
            )
        )
    }

    /**
     * Both branches map through TaurusErrorMapper.toLoadError, so type 6 gets no distinct handling
     * here.
     */
    override fun onAdFailedToLoad(p0: TorneRelAdError?) {
        when (adType) {

            // A null TorneRelAdError is forwarded as onError(null) rather than being mapped.
            6 -> (listenerRef.get() as AdEventHandler?)?.onError(p0?.let {
                TaurusErrorMapper.toLoadError(
                    it
                )
            })

            else -> (listenerRef.get() as AdEventHandler?)?.onError(p0?.let {
                TaurusErrorMapper.toLoadError(
                    it
                )
            })
        }
    }

    override fun onAdFailedToLoad(p0: BaseAd, p1: VungleError) {
        (listenerRef.get() as AdEventHandler?)?.onError(VungleErrorMapper.toLoadError(p1))
    }

    /**
     * A play failure is reported through onImpression with a show error, not through onError.
     */
    override fun onAdFailedToPlay(p0: BaseAd, p1: VungleError) {
        (listenerRef.get() as AdEventHandler?)?.onImpression(VungleErrorMapper.toShowError(p1))

    }

    /**
     * Calls onCompleted before onLoadStarted. onAdShow and onImpressionFired make the same two
     * calls in the reverse order.
     */
    override fun onAdImpression(p0: BaseAd) {
        (listenerRef.get() as AdEventHandler?)?.let {
            it.onCompleted()
            it.onLoadStarted()
        }
    }

    /**
     * Leaving the application is not reported to the handler.
     */
    override fun onAdLeftApplication(p0: View?) {

    }

    override fun onAdLeftApplication(p0: BaseAd) {

    }

    /**
     * Every load-success callback in this class reports onLoadFailed, whatever adType is.
     */
    override fun onAdLoaded() {
        when (adType) {

            6 -> (listenerRef.get() as AdEventHandler?)?.onLoadFailed()
            else -> (listenerRef.get() as AdEventHandler?)?.onLoadFailed()
        }
    }

    override fun onAdLoaded(p0: View?) {
        (listenerRef.get() as AdEventHandler?)?.onLoadFailed()
    }

    override fun onAdLoaded(p0: BaseAd) {
        (listenerRef.get() as AdEventHandler?)?.onLoadFailed()
    }

    /**
     * The ad gets a WeakInterstitialListener of type 0 before it is stored and before the handler
     * is told. That way, interaction events that follow already have a listener. If the holder's
     * adEventHandler is null, the new listener wraps null and ignores every event.
     */
    override fun onAdLoaded(ad: InterstitialAd) {
        (listenerRef.get() as InterstitialHolder?)?.apply {
            ad.setAdInteractionListener(
                WeakInterstitialListener(0, WeakReference((listenerRef.get() as InterstitialHolder?)?.adEventHandler))
            )
            this.ad = ad
            this.adEventHandler?.onLoadFailed()
        }
    }

    override fun onAdOpen(p0: View?) {

    }

    override fun onAdShow(p0: MBridgeIds?) {
        (listenerRef.get() as AdEventHandler?)?.let {
            it.onLoadStarted()
            it.onCompleted()
        }
    }

    /**
     * A null error is forwarded as onImpression(null).
     */
    override fun onAdShowFailed(p0: TorneRelAdError?) {
        (listenerRef.get() as AdEventHandler?)?.onImpression(p0?.let {
            TaurusErrorMapper.toShowError(
                it
            )
        })

    }

    override fun onAdShowed() {
        (listenerRef.get() as AdEventHandler?)?.onCompleted()
    }

    /**
     * Type 6 reports both onCompleted and onLoadStarted. Every other type reports only
     * onCompleted.
     */
    override fun onAdShown() {
        when (adType) {

            6 -> (listenerRef.get() as AdEventHandler?)?.let {
                it.onCompleted()
                it.onLoadStarted()
            }
            else -> (listenerRef.get() as AdEventHandler?)?.onCompleted()
        }
    }

    override fun onAdStart(p0: BaseAd) {
    }

    override fun onEndcardShow(p0: MBridgeIds?) {

    }

    /**
     * The error goes to the holder's adEventHandler, not to the referent itself. It is mapped with
     * AdErrorMapper.toLoadError, and nothing happens if either the holder or its handler is null.
     */
    override fun onError(p0: AdError) {
        (listenerRef.get() as InterstitialHolder?)?.adEventHandler?.onError(AdErrorMapper.toLoadError(p0))
    }

    override fun onImpressionFired(p0: View?) {
        (listenerRef.get() as AdEventHandler?)?.let {
            it.onLoadStarted()
            it.onCompleted()
        }
    }

    override fun onLoadCampaignSuccess(p0: MBridgeIds?) {
        (listenerRef.get() as AdEventHandler?)?.onLoadFailed()
    }

    /**
     * A null reason is passed to ResourceErrorMapper.toLoadError as is.
     */
    override fun onResourceLoadFail(ids: MBridgeIds?, reason: String?) {
        (listenerRef.get() as AdEventHandler?)?.onError(ResourceErrorMapper.toLoadError(reason))
    }

    override fun onResourceLoadSuccess(p0: MBridgeIds?) {}

    /**
     * Passes 1, the raw message and the handler to e_2.o. No ResourceErrorMapper mapping is
     * applied here.
     */
    override fun onShowFail(p0: MBridgeIds?, p1: String?) {
        (listenerRef.get() as AdEventHandler?)?.let {
            e_2.o(1, p1, it)
        }
    }

    /**
     * Earning a reward is reported as onClick.
     */
    override fun onUserEarnedReward(p0: RewardItem) {
        (listenerRef.get() as AdEventHandler?)?.onClick()
    }

    /**
     * Video completion is not forwarded.
     */
    override fun onVideoComplete(ids: MBridgeIds?) {
    }

    override fun onVideoCompleted(p0: View?) {
        // Delegates to the listener's default implementation.
        m_2.a(this, p0)
    }
}
