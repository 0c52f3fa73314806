/*
 * Turns listener callbacks from MBridge, PAG, Unity Ads, TorneRel, Bigo, Vungle and Google Mobile
 * Ads into calls on the app's own callback objects. Each method reads the weak reference and casts
 * the result to the type it expects. It does nothing if the target was collected or has another
 * type. Most methods expect an AdCallback. The Unity, Bigo and Google reward paths instead expect
 * the network adapter object and reach its callback field. Several SDK callbacks do nothing.
 */
package ads.adapter

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import ads.state.AdCallback
import adapters.bigo.BigoBannerAdAdapter
import adapters.bigo.BigoRewardedVideoAdAdapter
import adapters.unity.UnityBannerAdapter
import adapters.unity.UnityRewardedAdapter
import ads.mediation2.AdapterCallbacks as RewardedEventListener
import admob.mediation.RewardedAdapter
import app.admob.logging.logInfo
import ads.listener.AdEventForwarder
import ads.helpers.AdHelpers
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.model.AdShowError
import ads.mobvista.MobvistaErrorMapper
import app.ads.suspend.ImpressionData2 as ImpressionData
import app.lifecycle.util.MainThreadExecutor
import ads.executors2.TaggedRunnable
import tornerel.TaurusErrorMapper
import ads.bigo.toLoadError
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.tornerel.tax.api.OnTorneRelInterstitialListener
import com.tornerel.tax.api.TorneRelAdError
import com.unity3d.ads.BannerShowListener
import com.unity3d.ads.RewardedAd
import com.unity3d.ads.RewardedShowListener
import com.unity3d.ads.ShowFinishState
import com.unity3d.ads.UnityAdsError
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import vungle.VungleErrorMapper
import java.lang.ref.WeakReference
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.BannerAd
import sg.bigo.ads.api.RewardVideoAd

// One listener shared by several ad networks; `type` selects the behaviour where their callbacks overlap.
internal class RewardedAdCallbackAdapter(
    private val type: Int,
    private val callbackRef: WeakReference<*>
) : RewardVideoListener, PAGRewardedAdInteractionListener, BannerShowListener, RewardedShowListener, OnTorneRelInterstitialListener, AdLoadListener<Ad>, InterstitialAdListener, OnUserEarnedRewardListener {
    /**
     * Impression data is accepted and discarded.
     */
    fun onImpressionData(data: ImpressionData?) = Unit

    /**
     * The reward type and amount are only logged and are not passed on. Nothing happens unless the
     * target is a RewardedAdapter whose listener holder has a listener.
     */
    override fun onUserEarnedReward(reward: RewardItem) {
        logInfo("Rewarded", "onUserEarnedReward: type=${reward.type}, amount=${reward.amount}")
        when (val callback = callbackRef.get()) {
            is RewardedAdapter -> callback.listenerHolder.listener?.let { listener ->
                // Hands the reward event to the controller's executor.
                val controller = (listener as RewardedEventListener).ad
                (controller.mainThreadExecutor as MainThreadExecutor).post(TaggedRunnable(controller, 14))
            }
        }
    }

    override fun onAdClicked() {
        // Every type value takes the same path, so for this overload the click always reaches
        // AdCallback.onClicked.
        when (type) {
            1 -> (callbackRef.get() as? AdCallback)?.onClicked()
            2 -> (callbackRef.get() as? AdCallback)?.onClicked()
            else -> (callbackRef.get() as? AdCallback)?.onClicked()
        }
    }

    override fun onAdClicked(baseAd: BaseAd) {
        (callbackRef.get() as? AdCallback)?.onClicked()
    }

    /**
     * The MBridge close ignores ids and reward info and reports only that the ad closed.
     */
    override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
        (callbackRef.get() as? AdCallback)?.onAdClosed()
    }

    override fun onAdClosed() {
        (callbackRef.get() as? AdCallback)?.onAdClosed()
    }

    override fun onAdDismissed() {
        (callbackRef.get() as? AdCallback)?.onAdClosed()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        (callbackRef.get() as? AdCallback)?.onAdClosed()
    }

    /**
     * A null TorneRel error falls back to an AdError2 with code OTHER instead of being mapped.
     */
    override fun onAdFailedToLoad(error: TorneRelAdError?) {
        (callbackRef.get() as? AdCallback)?.onLoadFailed(error?.let(TaurusErrorMapper::toLoadError) ?: AdError2(AdErrorCode.OTHER, ""))
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        (callbackRef.get() as? AdCallback)?.onLoadFailed(VungleErrorMapper.toLoadError(adError))
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        (callbackRef.get() as? AdCallback)?.onShowFailed(VungleErrorMapper.toShowError(adError))
    }

    /**
     * This is not an interface override. It reports onImpression and then onShown, while the
     * Vungle overload below reports only onShown.
     */
    fun onAdImpression() {
        (callbackRef.get() as? AdCallback)?.let {
            it.onImpression()
            it.onShown()
        }
    }

    override fun onAdImpression(baseAd: BaseAd) {
        (callbackRef.get() as? AdCallback)?.onShown()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) = Unit

    override fun onAdLoaded() {
        (callbackRef.get() as? AdCallback)?.onLoaded()
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        (callbackRef.get() as? AdCallback)?.onLoaded()
    }

    /**
     * The Bigo load splits on type: 6 treats the ad as a BannerAd for a BigoBannerAdAdapter, and
     * any other value treats it as a RewardVideoAd for a BigoRewardedVideoAdAdapter. If the ad's
     * class does not match, the hard cast throws.
     */
    override fun onAdLoaded(loadedAd: Ad) {
        when (type) {
            6 -> {
                val bannerAd = loadedAd as BannerAd
                (callbackRef.get() as? BigoBannerAdAdapter)?.let {
                    // The interaction forwarder is attached and the ad is stored on the adapter
                    // before onLoaded, so the adapter already holds the ad when it learns of the
                    // load.
                    bannerAd.setAdInteractionListener(AdEventForwarder(8, WeakReference(it.callback)))
                    it.bigoBannerAd = bannerAd
                    it.callback?.onLoaded()
                }
            }

            else -> {
                val rewardVideoAd = loadedAd as RewardVideoAd
                (callbackRef.get() as? BigoRewardedVideoAdAdapter)?.let {
                    rewardVideoAd.setAdInteractionListener(AdEventForwarder(9, WeakReference(it.callback)))
                    it.rewardedAd = rewardVideoAd
                    it.callback?.onLoaded()
                }
            }
        }
    }

    override fun onAdShow(ids: MBridgeIds?) {
        (callbackRef.get() as? AdCallback)?.onShown()
    }

    /**
     * A null TorneRel show error becomes AdShowError(4, null) instead of being mapped.
     */
    override fun onAdShowFailed(error: TorneRelAdError?) {
        (callbackRef.get() as? AdCallback)?.onShowFailed(error?.let(TaurusErrorMapper::toShowError) ?: AdShowError(4, null))
    }

    override fun onAdShowed() {
        (callbackRef.get() as? AdCallback)?.onShown()
    }

    override fun onAdShown() {
        (callbackRef.get() as? AdCallback)?.onShown()
    }

    override fun onAdStart(baseAd: BaseAd) = Unit

    override fun onClicked(banner: com.unity3d.ads.BannerAd) {
        (callbackRef.get() as? UnityBannerAdapter)?.callback?.onClicked()
    }

    override fun onClicked(unityAd: RewardedAd) {
        (callbackRef.get() as? UnityRewardedAdapter)?.callback?.onClicked()
    }

    /**
     * Completion is reported only as a close, whatever the finish state. The reward comes
     * separately through onRewarded.
     */
    override fun onCompleted(unityAd: RewardedAd, state: ShowFinishState) {
        (callbackRef.get() as? UnityRewardedAdapter)?.callback?.onAdClosed()
    }

    override fun onEndcardShow(ids: MBridgeIds?) = Unit

    /**
     * Bigo errors are always reported as load failures. The target adapter is chosen by type, just
     * as in onAdLoaded(Ad).
     */
    override fun onError(error: AdError) {
        when (type) {
            6 -> (callbackRef.get() as? BigoBannerAdAdapter)?.callback?.onLoadFailed(error.toLoadError())
            else -> (callbackRef.get() as? BigoRewardedVideoAdAdapter)?.callback?.onLoadFailed(error.toLoadError())
        }
    }

    /**
     * The error is mapped by the Unity adapter's own errorMapper from the SDK code and message.
     */
    override fun onFailed(unityAd: RewardedAd, error: UnityAdsError) {
        (callbackRef.get() as? UnityRewardedAdapter)?.let {
            it.callback?.onShowFailed(it.errorMapper.mapShowError(error.code, error.message))
        }
    }

    override fun onFailedToShow(banner: com.unity3d.ads.BannerAd, error: UnityAdsError) {
        (callbackRef.get() as? UnityBannerAdapter)?.let {
            it.callback?.onShowFailed(it.errorMapper.mapShowError(error.code, error.message))
        }
    }

    override fun onImpression(banner: com.unity3d.ads.BannerAd) {
        (callbackRef.get() as? UnityBannerAdapter)?.callback?.onShown()
    }

    /**
     * For MBridge, onVideoLoadSuccess reports onLoaded, so this callback adds nothing.
     */
    override fun onLoadSuccess(ids: MBridgeIds?) = Unit

    override fun onRewarded(rewardedAd: RewardedAd) {
        (callbackRef.get() as? UnityRewardedAdapter)?.callback?.onRewarded()
    }

    /**
     * MBridge show failures go through AdHelpers.emitError with code 1 and the SDK's message.
     */
    override fun onShowFail(ids: MBridgeIds?, message: String) {
        (callbackRef.get() as? AdCallback)?.let { AdHelpers.emitError(1, message, it) }
    }

    override fun onStarted(unityAd: RewardedAd) {
        (callbackRef.get() as? UnityRewardedAdapter)?.callback?.onShown()
    }

    override fun onUserEarnedReward(item: PAGRewardItem?) {
        (callbackRef.get() as? AdCallback)?.onRewarded()
    }

    /**
     * Reward failures are not reported to the app.
     */
    override fun onUserEarnedRewardFail(errorCode: Int, message: String?) = Unit

    override fun onVideoAdClicked(ids: MBridgeIds?) {
        (callbackRef.get() as? AdCallback)?.onClicked()
    }

    /**
     * MBridge rewards are reported when the video completes, since there is no separate reward
     * callback here.
     */
    override fun onVideoComplete(ids: MBridgeIds?) {
        (callbackRef.get() as? AdCallback)?.onRewarded()
    }

    /**
     * The load error is derived from the SDK message alone, and the ids are ignored.
     */
    override fun onVideoLoadFail(ids: MBridgeIds, message: String) {
        (callbackRef.get() as? AdCallback)?.onLoadFailed(MobvistaErrorMapper.fromMessage(message))
    }

    override fun onVideoLoadSuccess(ids: MBridgeIds?) {
        (callbackRef.get() as? AdCallback)?.onLoaded()
    }
}
