/*
 * Relays ad lifecycle events from several ad SDK listener interfaces to one owner object, held
 * only through a weak reference, by calling the matching methods of the app's own callback. Every
 * handler reads ownerRef.get() again and casts it to the type that event family expects, so an
 * event arriving after the owner is collected is dropped. A cast to a different non-null type
 * throws ClassCastException instead. adType picks the route in a few handlers, such as Unity
 * banner versus rewarded loading and how rewards are delivered. For RewardedAdapter owners,
 * isReady is set by onPaidEvent and cleared by onAdFinished or onAdLoadFailed.
 */
package ads.listener

import ads.adapter3.RewardedAdapter
import ads.state.AdCallback
import app.raltetor.AdLogHelper
import admob.mediation.RewardedAdapter as RewardedAd2
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.tornerel.tax.api.OnTorneRelBannerListener
import com.tornerel.tax.api.TorneRelAdError
import com.unity3d.ads.BannerAd
import com.unity3d.ads.LoadListener
import com.unity3d.ads.RewardedAd
import com.unity3d.ads.UnityAdsError
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import io.bidmachine.z0
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import ads.mobvista.MobvistaErrorMapper
import ads.helpers.AdHelpers
import ads.model.AdCallbackListener
import reporting.LoadFailureReason
import ads.model.AdInfo
import ads.model.AdShowError
import partner.firstNonBlankId
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import app.sdkutil.SdkUtils
import app.sdkutil.sendImpressionEvent
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import tornerel.TaurusErrorMapper
import ads.bigo.toShowError
import ads.executors2.TaggedRunnable
import app.lifecycle.util.MainThreadExecutor
import adapters.unity.RewardedExpiryListener
import adapters.unity.UnityBannerAdapter
import adapters.unity.UnityRewardedAdapter
import vungle.VungleErrorMapper

/**
 * adType is compared against fixed values such as 2, 4, 5, 8, 9 and 12. The weak reference means
 * this forwarder does not keep the owner alive once the SDK holds the listener.
 */
class AdEventForwarder(val adType: Int, val ownerRef: WeakReference<Any>) :
    NewInterstitialListener, OnUserEarnedRewardListener, PAGInterstitialAdInteractionListener,
    LoadListener, AdCallbackListener, OnTorneRelBannerListener, AdInteractionListener,
    BannerAdListener, InterstitialAdListener {

    /**
     * Marks the adapter ready before any callback runs, so a close arriving during onLoaded is
     * already guarded by isReady.
     */
    override fun onPaidEvent(adInfo: AdInfo) {
        (ownerRef.get() as RewardedAdapter?)?.apply {
            this.isReady = true
            val adNetwork = firstNonBlankId(adInfo)
            // When no non-blank id is found, no impression data is sent, but onLoaded still fires.
            if (adNetwork != null) { callback?.onImpressionData(mapOf(Pair("revenuePartner", adNetwork))) }
            callback?.onLoaded()
        }
    }

    override fun onAdCompleted(adInfo: AdInfo) {
        (ownerRef.get() as RewardedAdapter?)?.callback?.onRewarded()
    }

    override fun onAdShowFailed(adInfo: AdInfo?, error: AdShowError?) {
        (ownerRef.get() as RewardedAdapter?)?.callback?.onShowFailed(
            z0.T(error)
        )
    }

    override fun onAdTapped(adInfo: AdInfo) {
        (ownerRef.get() as RewardedAdapter?)?.callback?.onClicked()
    }

    /**
     * Types 2 and 4 reward the owner directly. Every other type only logs the reward and posts a
     * TaggedRunnable tagged 14 to the controller's executor, so that step runs later and not
     * inside the SDK callback.
     */
    override fun onUserEarnedReward(reward: RewardItem) {
        when (adType) {
            2 -> { (ownerRef.get() as AdCallback?)?.onRewarded() }
            4 -> { (ownerRef.get() as AdCallback?)?.onRewarded() }
            else -> {
                // Logs to the shared AdMob logger.
                val logger = AdLogHelper.ADMOB_LOGGER
                logger.logInfo("Rewarded", "onUserEarnedReward: ${reward.type}=${reward.amount}")
                // This is null when the owner is gone or has no loaderListener. In that case only
                // the log line is written.
                val session = (ownerRef.get() as RewardedAd2?)?.loaderListener
                if (session != null) {
                    val controller = session.ad
                    (controller.mainThreadExecutor as MainThreadExecutor).post(TaggedRunnable(controller, 14))
                }
            }
        }
    }

    override fun onAdStored(adInfo: AdInfo) {
        (ownerRef.get() as RewardedAdapter?)?.let { adapter ->
            adapter.callback.sendImpressionEvent(adInfo)
        }
    }

    /**
     * The isReady check makes onAdClosed fire once per ready cycle. After onPaidEvent, the first
     * onAdFinished closes and resets the flag, and a second onAdFinished does nothing.
     */
    override fun onAdFinished(adInfo: AdInfo) {
        (ownerRef.get() as RewardedAdapter?)?.apply {
            if (isReady) { isReady = false; callback?.onAdClosed() }
        }
    }

    /**
     * Clearing isReady first means a later onAdFinished will not emit a close for an ad that never
     * loaded.
     */
    override fun onAdLoadFailed(error: LoadFailureReason?) {
        (ownerRef.get() as RewardedAdapter?)?.let { adapter ->
            adapter.isReady = false
            adapter.callback?.onLoadFailed(z0.S(error))
        }
    }

    override fun onAdClicked(ad: BaseAd) {
        when (adType) {
            12 -> { (ownerRef.get() as AdCallback?)?.onClicked() }
            else -> { (ownerRef.get() as AdCallback?)?.onClicked() }
        }
    }

    /**
     * Only the plain close is forwarded. onAdCloseWithNIReward reports nothing.
     */
    override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
        (ownerRef.get() as AdCallback?)?.onAdClosed()
    }

    override fun onAdCloseWithNIReward(ids: MBridgeIds?, info: RewardInfo?) {}

    override fun onAdClosed() {
        when (adType) {
            8 -> { (ownerRef.get() as AdCallback?)?.onAdClosed() }
            9 -> { (ownerRef.get() as AdCallback?)?.onAdClosed() }
            else -> { (ownerRef.get() as AdCallback?)?.onAdClosed() }
        }
    }

    override fun onAdDismissed() {
        (ownerRef.get() as AdCallback?)?.onAdClosed()
    }

    /**
     * Outside type 12, onRewarded is called before onAdClosed, so listeners see the reward before
     * the close.
     */
    override fun onAdEnd(ad: BaseAd) {
        when (adType) {
            12 -> { (ownerRef.get() as AdCallback?)?.onAdClosed() }
            else -> {
                (ownerRef.get() as AdCallback?)?.onRewarded()
                (ownerRef.get() as AdCallback?)?.onAdClosed()
            }
        }
    }

    override fun onAdError(error: AdError) {
        (ownerRef.get() as AdCallback?)?.onShowFailed(
            error.toShowError()
        )
    }

    /**
     * When the SDK passes a null error, z0.S(null) supplies the failure value instead of the
     * mapper.
     */
    override fun onAdFailedToLoad(e: TorneRelAdError?) {
        when (adType) {
            8 -> { (ownerRef.get() as AdCallback?)
                ?.onLoadFailed(e?.let { TaurusErrorMapper.toLoadError(it) } ?: z0.S(null)) }
            else -> { (ownerRef.get() as AdCallback?)
                ?.onLoadFailed(e?.let { TaurusErrorMapper.toLoadError(it) } ?: z0.S(null)) }
        }
    }

    override fun onAdFailedToPlay(ad: BaseAd, e: VungleError) {
        when (adType) {
            12 -> { (ownerRef.get() as AdCallback?)?.onShowFailed(
                VungleErrorMapper.toShowError(e)
            ) }
            else -> { (ownerRef.get() as AdCallback?)?.onShowFailed(
                VungleErrorMapper.toShowError(e)
            ) }
        }
    }

    /**
     * Type 12 reports only onShown. Other types also report onImpression from this single event.
     */
    override fun onAdImpression(ad: BaseAd) {
        when (adType) {
            12 -> { (ownerRef.get() as AdCallback?)?.onShown() }
            else -> {
                (ownerRef.get() as AdCallback?)?.apply {
                    onShown()
                    onImpression()
                }
            }
        }
    }

    override fun onAdLeftApplication(ad: BaseAd) {
        when (adType) {
            12 -> {}
            else -> {}
        }
    }

    override fun onAdLoaded() {
        when (adType) {
            8 -> { (ownerRef.get() as AdCallback?)?.onLoaded() }
            else -> { (ownerRef.get() as AdCallback?)?.onLoaded() }
        }
    }

    override fun onAdOpened() {}

    override fun onAdShow(ids: MBridgeIds?) {
        (ownerRef.get() as AdCallback?)?.onShown()
    }

    override fun onAdShowed() {
        (ownerRef.get() as AdCallback?)?.onShown()
    }

    /**
     * Only type 8 adds onImpression here. Other types get onShown alone.
     */
    override fun onAdShown() {
        when (adType) {
            8 -> {
                (ownerRef.get() as AdCallback?)?.apply {
                    onShown()
                    onImpression()
                }
            }
            else -> { (ownerRef.get() as AdCallback?)?.onShown() }
        }
    }

    override fun onAdStart(ad: BaseAd) {
        when (adType) {
            12 -> {}
            else -> {}
        }
    }

    override fun onEndcardShow(ids: MBridgeIds?) {}

    override fun onLoadCampaignSuccess(ids: MBridgeIds?) {}

    override fun onResourceLoadFail(ids: MBridgeIds?, message: String) {
        (ownerRef.get() as AdCallback?)?.onLoadFailed(
            MobvistaErrorMapper.fromMessage(message)
        )
    }

    override fun onResourceLoadSuccess(ids: MBridgeIds?) {
        (ownerRef.get() as AdCallback?)?.onLoaded()
    }

    /**
     * A null message becomes an empty string and is emitted with code 1 to the owner.
     */
    override fun onShowFail(ids: MBridgeIds?, message: String?) {
        (ownerRef.get() as AdCallback?)?.let {
            AdHelpers.emitError(1, message ?: "", it)
        }
    }

    override fun onVideoComplete(ids: MBridgeIds?) {}

    /**
     * Sends the impression event before onShown.
     */
    override fun onAdDisplayed(adInfo: AdInfo) {
        (ownerRef.get() as RewardedAdapter?)?.apply {
            callback.sendImpressionEvent(adInfo)
            callback?.onShown()
        }
        // This runs even when the owner is gone, replacing SdkUtils.rewardedCleanup with a fresh
        // uncompleted deferred on every display.
        SdkUtils.rewardedCleanup = CompletableDeferred()
    }

    /**
     * Wraps an AdView2 with adType 0, so it takes the default branch in every adType switch.
     */
    constructor(adView: AdView2) : this(0, WeakReference<Any>(adView))

    override fun onAdFailedToLoad(ad: BaseAd, e: VungleError) {
        when (adType) {
            12 -> {
                (ownerRef.get() as AdCallback?)?.onLoadFailed(
                    VungleErrorMapper.toLoadError(e)
                )
            }
            else -> {
                (ownerRef.get() as AdCallback?)?.onLoadFailed(
                    VungleErrorMapper.toLoadError(e)
                )
            }
        }
    }

    override fun onAdLoaded(ad: BaseAd) {
        when (adType) {
            12 -> {
                (ownerRef.get() as AdCallback?)?.onLoaded()
            }
            else -> {
                (ownerRef.get() as AdCallback?)?.onLoaded()
            }
        }
    }

    override fun onAdClicked(ids: MBridgeIds?) {
        (ownerRef.get() as AdCallback?)?.onClicked()
    }

    override fun onAdClicked() {
        when (adType) {
            3 -> { (ownerRef.get() as AdCallback?)?.onClicked() }
            8 -> { (ownerRef.get() as AdCallback?)?.onClicked() }
            9 -> { (ownerRef.get() as AdCallback?)?.onClicked() }
            else -> { (ownerRef.get() as AdCallback?)?.onClicked() }
        }
    }

    override fun onAdImpression() {
        (ownerRef.get() as AdCallback?)?.apply {
            onShown()
            onImpression()
        }
    }

    /**
     * Type 5 treats the result as a Unity banner, and any other type treats it as a rewarded ad.
     * The loaded object is stored on the adapter even when null, which clears any earlier ad.
     */
    override fun onAdLoaded(loadedAd: Any?, error: UnityAdsError?) {
        when (adType) {
            5 -> {
                val ad = loadedAd as BannerAd?
                (ownerRef.get() as UnityBannerAdapter?)?.let { adapter ->
                    adapter.bannerAd = ad
                    // A non-null ad counts as success. A null ad is a failure whose code and
                    // message are read from error, with both passed as null when error itself is
                    // null.
                    if (ad != null) {
                        adapter.expired = false
                        // The expiry listener is attached before onLoaded, so expiry is tracked
                        // from the moment the load is announced.
                        ad.setOnAdExpired(AdCallbackForwarder(4, ownerRef as WeakReference<Any?>))
                        adapter.callback?.onLoaded()
                    } else {
                        adapter.callback?.onLoadFailed(
                            adapter.errorMapper.map(error?.code, error?.message)
                        )
                    }
                }
            }
            else -> {
                val ad = loadedAd as RewardedAd?
                (ownerRef.get() as UnityRewardedAdapter?)?.let { adapter ->
                    adapter.rewardedAd = ad
                    // Same success rule as the banner path: the expired flag is reset, the expiry
                    // listener is attached, and then onLoaded is called.
                    if (ad != null) {
                        adapter.expired = false
                        ad.setOnAdExpired(RewardedExpiryListener(ownerRef as WeakReference<UnityRewardedAdapter>))
                        adapter.callback?.onLoaded()
                    } else {
                        adapter.callback?.onLoadFailed(
                            adapter.errorMapper.map(error?.code, error?.message)
                        )
                    }
                }
            }
        }
    }
}
