/*
 * Relays callbacks from several ad SDKs (Google rewarded, Mobvista reward video, Amazon
 * interstitial views, Unity interstitials and banners, Bigo, Vungle and AppLovin reward
 * validation) to one object held through callbackRef. Each handler reads the weak reference again
 * and casts it to the type its SDK path expects, such as an adapter or a bare AdCallback. When the
 * referent has been collected, the handler does nothing. The referent must be of the type the
 * handler casts to, or the cast throws. Besides forwarding, some handlers update flags on the
 * adapter: readiness, banner expiry, and reward or video completion.
 */
package ads.listener

import ads.adapter3.InterstitialAdapter
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import reporting.LoadFailureReason
import ads.model.AdInfo
import ads.model.AdShowError
import ads.model.LoadListener2
import ads.state.AdCallback
import ads.error.AdErrorCode
import adapters.bigo.BigoInterstitialAdAdapter
import adapters.unity.UnityBannerAdapter
import adapters.unity.UnityInterstitialAdapter
import ads.mobvista.MobvistaErrorMapper
import partner.firstNonBlankId
import app.ads.unity.BannerAdapter
import app.ads6.AppLovinRewardedAdapter
import ads.helpers.AdHelpers
import ads.bigo.toLoadError
import app.sdkutil.SdkUtils
import app.sdkutil.sendImpressionEvent
import kotlinx.coroutines.CompletableDeferred
import com.amazon.device.ads.DTBAdInterstitialListener
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdRewardListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.unity3d.ads.AdExpiredListener
import com.unity3d.ads.BannerAd
import com.unity3d.ads.BannerShowListener
import com.unity3d.ads.InterstitialAd
import com.unity3d.ads.InterstitialShowListener
import com.unity3d.ads.ShowFinishState
import com.unity3d.ads.UnityAdsError
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import io.bidmachine.z0
import java.lang.ref.WeakReference
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import vungle.VungleErrorMapper
import android.view.View

/**
 * Forwards callbacks of several ad networks to the weakly referenced adapter or callback.
 * [adType] selects the variant used where the Vungle callbacks differ.
 */
class AdCallbackForwarder(@JvmField val adType: Int, @JvmField val callbackRef: WeakReference<Any?>) : RewardVideoListener, OnUserEarnedRewardListener, DTBAdInterstitialListener, AdExpiredListener<BannerAd>, InterstitialShowListener, BannerShowListener, LoadListener2, AdLoadListener<sg.bigo.ads.api.InterstitialAd>, InterstitialAdListener, AppLovinAdRewardListener {

    /**
     * Builds a forwarder with adType 0, so Vungle callbacks take their non-9 branches.
     */
    constructor(adView: AdView2) : this(0, WeakReference(adView))

    override fun onAdShown(adInfo: AdInfo) {
        // Each show replaces SdkUtils.interstitialCleanup with a new uncompleted
        // CompletableDeferred, so later waiters wait on this show's deferred rather than an
        // earlier one.
        SdkUtils.interstitialCleanup = CompletableDeferred()
        val interstitialAdapter = callbackRef.get() as InterstitialAdapter?
        if (interstitialAdapter != null) {
            // sendImpressionEvent is called on the nullable callback without a safe call, so its
            // receiver is nullable and it runs even when no callback is set.
            interstitialAdapter.callback.sendImpressionEvent(adInfo)
            val callback = interstitialAdapter.callback
            callback?.onImpression()
        }
    }

    /**
     * A tracking event only sends the impression event. Unlike onAdShown, it neither calls
     * onImpression nor resets the cleanup deferred.
     */
    override fun onAdTrackingEvent(adInfo: AdInfo) {
        val interstitialAdapter = callbackRef.get() as InterstitialAdapter?
        if (interstitialAdapter != null) {
            interstitialAdapter.callback.sendImpressionEvent(adInfo)
        }
    }

    override fun onAdClosed(adInfo: AdInfo) {
        val interstitialAdapter = callbackRef.get() as InterstitialAdapter?
        if (interstitialAdapter != null) {
            // Clearing isReady on close means the adapter reports not ready until the next
            // successful load sets it again.
            interstitialAdapter.isReady = false
            val callback = interstitialAdapter.callback
            callback?.onAdClosed()
        }
    }

    override fun onAdTapped(adInfo: AdInfo) {
        val interstitialAdapter = callbackRef.get() as InterstitialAdapter?
        if (interstitialAdapter != null) {
            val callback = interstitialAdapter.callback
            callback?.onClicked()
        }
    }

    override fun onUserEarnedReward(reward: RewardItem) {
        val callback = callbackRef.get() as AdCallback?
        callback?.onRewarded()
    }

    override fun onAdShowFailed(adInfo: AdInfo?, error: AdShowError?) {
        val interstitialAdapter = callbackRef.get() as InterstitialAdapter?
        if (interstitialAdapter != null) {
            val callback = interstitialAdapter.callback
            callback?.onShowFailed(z0.T(error))
        }
    }

    override fun onAdLoadFailed(adError: LoadFailureReason?) {
        val interstitialAdapter = callbackRef.get() as InterstitialAdapter?
        if (interstitialAdapter != null) {
            // A failed load also clears isReady, so a previously loaded ad is no longer offered as
            // ready.
            interstitialAdapter.isReady = false
            val callback = interstitialAdapter.callback
            callback?.onLoadFailed(z0.S(adError))
        }
    }

    override fun onAdLoaded(adInfo: AdInfo) {
        val interstitialAdapter = callbackRef.get() as InterstitialAdapter?
        if (interstitialAdapter != null) {
            // isReady is set before any callback runs, so code reacting to onImpressionData or
            // onLoaded already sees the adapter as ready.
            interstitialAdapter.isReady = true
            val callback = interstitialAdapter.callback
            // If firstNonBlankId returns an id, say "p1", the callback first receives
            // {"revenuePartner": "p1"}. If it returns null, only onLoaded follows.
            val revenuePartner = firstNonBlankId(adInfo)
            if (revenuePartner != null && callback != null) {
                callback.onImpressionData(mapOf(Pair("revenuePartner", revenuePartner)))
            }
            // The callback is read again here, so a callback swapped inside onImpressionData still
            // receives the load.
            interstitialAdapter.callback?.onLoaded()
        }
    }

    /**
     * Vungle clicks are reported as onClicked whatever adType is.
     */
    override fun onAdClicked(baseAd: BaseAd) {
        when (adType) {
            9 -> {
                val callback = callbackRef.get() as AdCallback?
                callback?.onClicked()
            }
            else -> {
                val callback = callbackRef.get() as AdCallback?
                callback?.onClicked()
            }
        }
    }

    /**
     * A Mobvista close is reported as a plain close, without reading ids or reward info.
     */
    override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
        val callback = callbackRef.get() as AdCallback?
        callback?.onAdClosed()
    }

    override fun onAdClosed(view: View?) {
        val callback = callbackRef.get() as AdCallback?
        callback?.onAdClosed()
    }

    /**
     * For adType 9 the end of a Vungle ad is only a close. For any other adType, such as 0 from
     * the AdView2 constructor, it is a reward followed by a close.
     */
    override fun onAdEnd(baseAd: BaseAd) {
        when (adType) {
            9 -> {
                val callback = callbackRef.get() as AdCallback?
                callback?.onAdClosed()
            }
            else -> {
                val callback = callbackRef.get() as AdCallback?
                callback?.onRewarded()
                // The reference is read again before the close, so if the callback is collected
                // after onRewarded, the close is skipped.
                val latestCallback = callbackRef.get() as AdCallback?
                latestCallback?.onAdClosed()
            }
        }
    }

    override fun onAdExpired(ad: BannerAd) {
        // Expiry is acted on only when the expiring ad is the very instance the adapter holds. An
        // expiry from an older banner therefore leaves a newer banner in place.
        val adapter = callbackRef.get() as UnityBannerAdapter?
        if (adapter != null && adapter.bannerAd === ad) {
            // Dropping the banner and setting expired lets the adapter see that its current banner
            // is no longer usable.
            adapter.bannerAd = null
            adapter.expired = true
        }
    }

    /**
     * This load-failure callback carries no error detail, so every such failure is reported as
     * AdErrorCode.OTHER with a fixed message.
     */
    override fun onAdFailed(view: View?) {
        val callback = callbackRef.get() as AdCallback?
        callback?.onLoadFailed(
            ads.error.AdError2(
                AdErrorCode.OTHER,
                "Interstitial failed to load, no additional info given."
            )
        )
    }

    /**
     * Vungle load errors are converted by VungleErrorMapper.toLoadError for both adType branches.
     */
    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        when (adType) {
            9 -> {
                val callback = callbackRef.get() as AdCallback?
                callback?.onLoadFailed(VungleErrorMapper.toLoadError(adError))
            }
            else -> {
                val callback = callbackRef.get() as AdCallback?
                callback?.onLoadFailed(VungleErrorMapper.toLoadError(adError))
            }
        }
    }

    /**
     * Play failures go through toShowError, so they reach the callback as show errors rather than
     * load errors.
     */
    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        when (adType) {
            9 -> {
                val callback = callbackRef.get() as AdCallback?
                callback?.onShowFailed(VungleErrorMapper.toShowError(adError))
            }
            else -> {
                val callback = callbackRef.get() as AdCallback?
                callback?.onShowFailed(VungleErrorMapper.toShowError(adError))
            }
        }
    }

    /**
     * With adType 9 an impression also counts as the ad being shown. Other adTypes report only the
     * impression.
     */
    override fun onAdImpression(baseAd: BaseAd) {
        when (adType) {
            9 -> {
                val callback = callbackRef.get() as AdCallback?
                callback?.onImpression()
                callback?.onShown()
            }
            else -> {
                val callback = callbackRef.get() as AdCallback?
                callback?.onImpression()
            }
        }
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        when (adType) {
            9 -> {
            }
            else -> {
            }
        }
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        when (adType) {
            9 -> {
                val callback = callbackRef.get() as AdCallback?
                callback?.onLoaded()
            }
            else -> {
                val callback = callbackRef.get() as AdCallback?
                callback?.onLoaded()
            }
        }
    }

    override fun onAdOpen(view: View?) {}

    /**
     * Mobvista shows report onShown before onImpression. The Unity banner impression handler uses
     * the reverse order.
     */
    override fun onAdShow(ids: MBridgeIds?) {
        val callback = callbackRef.get() as AdCallback?
        if (callback != null) {
            callback.onShown()
            callback.onImpression()
        }
    }

    override fun onAdStart(baseAd: BaseAd) {
        when (adType) {
            9 -> {
            }
            else -> {
            }
        }
    }

    override fun onClicked(unityAd: InterstitialAd) {
        val interstitialAdapter = callbackRef.get() as UnityInterstitialAdapter?
        if (interstitialAdapter != null) {
            val callback = interstitialAdapter.callback
            callback?.onClicked()
        }
    }

    /**
     * Completion is reported as a close; the ShowFinishState argument is not read.
     */
    override fun onCompleted(unityAd: InterstitialAd, state: ShowFinishState) {
        val interstitialAdapter = callbackRef.get() as UnityInterstitialAdapter?
        if (interstitialAdapter != null) {
            val callback = interstitialAdapter.callback
            callback?.onAdClosed()
        }
    }

    override fun onEndcardShow(ids: MBridgeIds?) {

    }

    /**
     * Bigo load errors are turned into load errors by the toLoadError extension on AdError.
     */
    override fun onError(error: AdError) {
        val bigoInterstitialAdAdapter = callbackRef.get() as BigoInterstitialAdAdapter?
        if (bigoInterstitialAdAdapter != null) {
            val callback = bigoInterstitialAdAdapter.callback
            callback?.onLoadFailed(error.toLoadError())
        }
    }

    /**
     * Unity interstitial show failures are mapped by the adapter's own errorMapper from the SDK's
     * code and message.
     */
    override fun onFailed(unityAd: InterstitialAd, error: UnityAdsError) {
        val interstitialAdapter = callbackRef.get() as UnityInterstitialAdapter?
        if (interstitialAdapter != null) {
            val callback = interstitialAdapter.callback
            callback?.onShowFailed(
                interstitialAdapter.errorMapper.mapShowError(
                error.code, error.message))
        }
    }

    /**
     * Banner show failures use the banner adapter's errorMapper in the same way as interstitial
     * show failures.
     */
    override fun onFailedToShow(banner: BannerAd, error: UnityAdsError) {
        val adapter = callbackRef.get() as BannerAdapter?
        if (adapter != null) {
            val callback = adapter.callback
            callback?.onShowFailed(adapter.errorMapper.mapShowError(error.code, error.message))
        }
    }

    /**
     * Unity banner impressions report onImpression and then onShown, so one SDK event produces
     * both callbacks.
     */
    override fun onImpression(banner: BannerAd) {
        val adapter = callbackRef.get() as BannerAdapter?
        if (adapter != null) {
            val callback = adapter.callback
            callback?.onImpression()
            callback?.onShown()
        }
    }

    /**
     * The interstitial view's impression is reported as shown and then as impression, in the same
     * order as Mobvista shows.
     */
    override fun onImpressionFired(view: View?) {
        val callback = callbackRef.get() as AdCallback?
        if (callback != null) {
            callback.onShown()
            callback.onImpression()
        }
    }

    /**
     * Mobvista load success is not forwarded here; onVideoLoadSuccess is where onLoaded is
     * reported.
     */
    override fun onLoadSuccess(ids: MBridgeIds?) {
    }

    /**
     * A show failure reaches the callback as show error 1 with the SDK's message, as in the other
     * adapters' show paths.
     */
    override fun onShowFail(ids: MBridgeIds?, errorMessage: String?) {
        val callback = callbackRef.get() as AdCallback?
        callback?.let { AdHelpers.emitError(1, errorMessage, it) }
    }

    override fun onStarted(unityAd: InterstitialAd) {
        val interstitialAdapter = callbackRef.get() as UnityInterstitialAdapter?
        if (interstitialAdapter != null) {
            val callback = interstitialAdapter.callback
            callback?.onImpression()
        }
    }

    override fun onVideoAdClicked(ids: MBridgeIds?) {
        val callback = callbackRef.get() as AdCallback?
        callback?.onClicked()
    }

    /**
     * For Mobvista, the reward is granted when the video completes, independent of the later
     * close.
     */
    override fun onVideoComplete(ids: MBridgeIds?) {
        val callback = callbackRef.get() as AdCallback?
        callback?.onRewarded()
    }

    /**
     * A failed Mobvista video load carries only a message, which MobvistaErrorMapper.fromMessage
     * turns into the load error, nullable message included.
     */
    override fun onVideoLoadFail(ids: MBridgeIds?, errorMessage: String?) {
        val callback = callbackRef.get() as AdCallback?
        callback?.onLoadFailed(MobvistaErrorMapper.fromMessage(errorMessage))
    }

    override fun onVideoLoadSuccess(ids: MBridgeIds?) {
        val callback = callbackRef.get() as AdCallback?
        callback?.onLoaded()
    }

    /**
     * Over-quota and rejected rewards are only logged; no callback is told, and rewardGranted is
     * left unchanged.
     */
    override fun userOverQuota(ad: AppLovinAd?, response: Map<String, String>?) {
        val rewardedAdapter = callbackRef.get() as AppLovinRewardedAdapter?
        rewardedAdapter?.logMessage("userOverQuota() - Invoked")
    }

    override fun userRewardRejected(ad: AppLovinAd?, response: Map<String, String>?) {
        val rewardedAdapter = callbackRef.get() as AppLovinRewardedAdapter?
        rewardedAdapter?.logMessage("userRewardRejected() - Invoked")
    }

    override fun userRewardVerified(ad: AppLovinAd?, response: Map<String, String>?) {
        // If the AppLovin adapter is gone, the method returns before logging, so the verification
        // is lost.
        val rewardedAdapter = callbackRef.get() as AppLovinRewardedAdapter? ?: return

        rewardedAdapter.logMessage("userRewardVerified() - Invoked")

        // Set reward granted
        rewardedAdapter.rewardGranted = true
    }

    override fun validationRequestFailed(ad: AppLovinAd?, errorCode: Int) {
        val rewardedAdapter = callbackRef.get() as AppLovinRewardedAdapter? ?: return

        // The code logs -600 as UserClosedVideo and clears videoCompleted for it. Any other code
        // is only logged and leaves videoCompleted as it was.
        if (errorCode == -600) {
            rewardedAdapter.logMessage("validationRequestFailed() - Error = UserClosedVideo")

            rewardedAdapter.videoCompleted = false
        } else {
            rewardedAdapter.logMessage("validationRequestFailed() - Error = errorNum[$errorCode]")
        }
    }

    override fun onAdLeftApplication(view: View?) {}

    override fun onAdClicked(view: View?) {
        val callback = callbackRef.get() as AdCallback?
        callback?.onClicked()
    }

    override fun onAdLoaded(view: View?) {
        val callback = callbackRef.get() as AdCallback?
        callback?.onLoaded()
    }

    override fun onClicked(banner: BannerAd) {
        val adapter = callbackRef.get() as BannerAdapter?
        if (adapter != null) {
            adapter.callback?.onClicked()
        }
    }

    override fun onAdLoaded(ad: sg.bigo.ads.api.InterstitialAd) {
        val bigoInterstitialAdAdapter = callbackRef.get() as BigoInterstitialAdAdapter?
        if (bigoInterstitialAdAdapter != null) {
            // The interaction listener is attached before onLoaded is reported, and it weakly
            // holds the adapter's callback as read at this moment. Replacing the adapter's
            // callback later does not redirect the listener.
            ad.setAdInteractionListener(
                AdEventForwarder(
                    11, WeakReference<Any>(
                        (callbackRef.get() as BigoInterstitialAdAdapter?)?.callback
                    )
                )
            )
            // The loaded ad is stored on the adapter before onLoaded, so a callback that shows at
            // once finds interstitialAd already set.
            bigoInterstitialAdAdapter.interstitialAd = ad
            val callback = bigoInterstitialAdAdapter.callback
            callback?.onLoaded()
        }
    }
}
