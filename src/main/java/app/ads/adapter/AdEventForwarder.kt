/*
 * Forwards callbacks from several ad SDKs to the app's own adapter and callback objects, so one
 * forwarder instance can serve as the listener for whichever SDK it is registered with. Every
 * handler first reads listenerRef and returns silently if the referent has been collected.
 * Otherwise it casts the referent to BannerAdapter, AdCallback or UnityInterstitialAdapter,
 * depending on the SDK method, so the object held must match the listener role in use. Only the
 * impression handlers behave differently by adType; in the other handlers, every adType branch
 * makes the same call. SDK errors are mapped before being reported as load or show failures.
 */
package app.ads.adapter

import ads.adapter3.BannerAdapter
import ads.error.AdErrorCode
import ads.helpers.AdHelpers
import ads.error.AdError2 as AdFailure
import com.google.android.gms.ads.OnPaidEventListener
import ads.mobvista.MobvistaErrorMapper
import ads.model.AdEventListener
import ads.model.AdInfo
import reporting.LoadFailureReason as AdLoadError
import ads.model.AdShowError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.OnUserEarnedRewardListener
import ads.state.AdCallback
import tornerel.TaurusErrorMapper as TorneRelErrorMapper
import ads.bigo.toShowError
import com.google.android.gms.ads.AdValue
import vungle.VungleErrorMapper
import adapters.unity.InterstitialExpiryListener
import adapters.unity.UnityInterstitialAdapter
import partner.firstNonBlankId
import app.sdkutil.SdkUtils
import app.sdkutil.sendImpressionEvent
import io.bidmachine.z0

import android.view.View

import com.amazon.device.ads.DTBAdBannerListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.google.ads.interactivemedia.v3.impl.e_2
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.tornerel.tax.api.OnTorneRelInterstitialListener
import com.tornerel.tax.api.TorneRelAdError
import com.unity3d.ads.InterstitialAd
import com.unity3d.ads.LoadListener
import com.unity3d.ads.UnityAdsError
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError

import java.lang.ref.WeakReference

import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import sg.bigo.ads.api.RewardAdInteractionListener

/**
 * listenerRef is weak, so an SDK that keeps this listener does not keep the adapter alive. Each
 * cast uses `as T?`, which accepts null but throws ClassCastException if the referent is of some
 * other type, so the forwarder must only receive the callbacks that match its referent.
 */
class AdEventForwarder(
    val adType: Int,
    val listenerRef: WeakReference<*>,
) : NewInterstitialListener,
    OnUserEarnedRewardListener,
    OnPaidEventListener,
    PAGInterstitialAdInteractionListener,
    DTBAdBannerListener,
    LoadListener,
    AdEventListener,
    OnTorneRelInterstitialListener,
    AdInteractionListener,
    RewardAdInteractionListener,
    BannerAdListener {

    private fun onCleanup() {
    }

    private fun onReset() {
    }

    override fun onShowFailed(adInfo: AdInfo?, error: AdShowError?) {
        // error may be null; it is handed to z0.T unchanged, and the result only reaches the
        // adapter's callback if one is set.
        val adapter = listenerRef.get() as BannerAdapter? ?: return
        adapter.callback?.onShowFailed(z0.T(error))
    }

    override fun onAdLoaded(adInfo: AdInfo) {
        val adapter = listenerRef.get() as BannerAdapter? ?: return
        // isReady is set before any callback runs, so code reacting to onLoaded already sees the
        // adapter as ready.
        adapter.isReady = true

        // 提取 revenuePartner
        val partnerId = firstNonBlankId(adInfo)
        // Revenue partner goes out before onLoaded and only when a non-blank id was found; with no
        // id, onImpressionData is skipped but the load is still signalled.
        adapter.callback?.run {
            partnerId?.let { onImpressionData(mapOf("revenuePartner" to it)) }
        }
        adapter.callback?.onLoaded()
    }

    override fun onImpression(adInfo: AdInfo) {
        val adapter = listenerRef.get() as BannerAdapter? ?: return
        // The impression event is sent first, on the callback as it stands, while onImpression is
        // skipped when callback is null.
        adapter.callback.sendImpressionEvent(adInfo)
        adapter.callback?.onImpression()
    }

    override fun onClicked(adInfo: AdInfo) {
        val adapter = listenerRef.get() as BannerAdapter? ?: return
        adapter.callback?.onClicked()
    }

    override fun onUserEarnedReward(reward: RewardItem) {
        // Reward delivery expects the referent to be an AdCallback itself, not a BannerAdapter
        // holding one.
        val callback = listenerRef.get() as AdCallback? ?: return
        callback.onRewarded()
    }

    override fun onRecorded(adInfo: AdInfo) {
        val adapter = listenerRef.get() as BannerAdapter? ?: return

        // Unlike onImpression, a recorded event only sends the impression data and raises no
        // onImpression.
        adapter.callback.sendImpressionEvent(adInfo)
    }

    override fun onLoadFailed(error: AdLoadError?) {
        val adapter = listenerRef.get() as BannerAdapter? ?: return
        // Clearing isReady means that a failed reload after an earlier success no longer reads as
        // ready.
        adapter.isReady = false
        adapter.callback?.onLoadFailed(z0.S(error))
    }

    override fun onPaidEvent(data: AdValue) {
    }

    /**
     * These onAdClicked overloads come from different SDK listener interfaces, and all of them end
     * in the same onClicked call.
     */
    override fun onAdClicked() {
        val callback = listenerRef.get() as AdCallback? ?: return
        callback.onClicked()
    }

    override fun onAdClicked(view: View?) {
        val callback = listenerRef.get() as AdCallback? ?: return
        callback.onClicked()
    }

    override fun onAdClicked(ids: MBridgeIds?) {
        val callback = listenerRef.get() as AdCallback? ?: return
        callback.onClicked()
    }

    override fun onAdClicked(baseAd: BaseAd) {
        // adType 10 and every other value lead to the same onClicked call.
        when (adType) {
            10 -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onClicked()
            }

            else -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onClicked()
            }
        }
    }

    override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
        val callback = listenerRef.get() as AdCallback? ?: return
        callback.onAdClosed()
    }

    /**
     * This close variant forwards nothing, so only onAdClose raises onAdClosed for MBridge.
     */
    override fun onAdCloseWithNIReward(ids: MBridgeIds?, info: RewardInfo?) {
    }

    override fun onAdClosed() {
        val callback = listenerRef.get() as AdCallback? ?: return
        callback.onAdClosed()
    }

    override fun onAdClosed(view: View?) {
        val callback = listenerRef.get() as AdCallback? ?: return
        callback.onAdClosed()
    }

    /**
     * The reference is read separately for each call, so onRewarded comes before onAdClosed, and
     * either one is skipped if the referent is gone by then.
     */
    override fun onAdDismissed() {
        (listenerRef.get() as AdCallback?)?.onRewarded()
        (listenerRef.get() as AdCallback?)?.onAdClosed()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        when (adType) {
            10 -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onAdClosed()
            }

            else -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onAdClosed()
            }
        }
    }

    override fun onAdError(error: AdError) {
        // The BIGO error is always converted with toShowError and reported as a show failure,
        // never as a load failure.
        when (adType) {
            8 -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onShowFailed(error.toShowError())
            }

            else -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onShowFailed(error.toShowError())
            }
        }
    }

    /**
     * This listener gives no error detail, so a fixed OTHER failure with a generic message is
     * reported instead.
     */
    override fun onAdFailed(view: View?) {
        val callback = listenerRef.get() as AdCallback? ?: return
        callback.onLoadFailed(
            AdFailure(
                AdErrorCode.OTHER,
                "Banner failed to load, no additional info given."
            )
        )
    }

    override fun onAdFailedToLoad(error: TorneRelAdError?) {
        val callback = listenerRef.get() as AdCallback? ?: return
        // A null TorneRel error is reported as the default failure rather than mapped.
        callback.onLoadFailed(error?.let { TorneRelErrorMapper.toLoadError(it) } ?: z0.S(null))
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        // Vungle load errors go through toLoadError here, while playback errors in
        // onAdFailedToPlay go through toShowError.
        when (adType) {
            10 -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onLoadFailed(VungleErrorMapper.toLoadError(adError))
            }

            else -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onLoadFailed(VungleErrorMapper.toLoadError(adError))
            }
        }
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        when (adType) {
            10 -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onShowFailed(VungleErrorMapper.toShowError(adError))
            }

            else -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onShowFailed(VungleErrorMapper.toShowError(adError))
            }
        }
    }

    override fun onAdImpression() {
        // adType 2 reports only onImpression; 8 and any other value report onImpression and then
        // onShown. For example, adType 8 produces two callback calls and adType 2 produces one.
        when (adType) {
            2 -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onImpression()
            }

            8 -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onImpression()
                callback.onShown()
            }

            else -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onImpression()
                callback.onShown()
            }
        }
    }

    override fun onAdImpression(baseAd: BaseAd) {
        // Here the split is reversed: adType 10 reports onImpression then onShown, and any other
        // value reports only onImpression.
        when (adType) {
            10 -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onImpression()
                callback.onShown()
            }

            else -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onImpression()
            }
        }
    }

    override fun onAdLeftApplication(view: View?) {
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        when (adType) {
            else -> {}
        }
    }

    override fun onAdLoaded() {
        val callback = listenerRef.get() as AdCallback? ?: return
        callback.onLoaded()
    }

    override fun onAdLoaded(view: View?) {
        val callback = listenerRef.get() as AdCallback? ?: return
        callback.onLoaded()
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        when (adType) {
            10 -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onLoaded()
            }

            else -> {
                val callback = listenerRef.get() as AdCallback? ?: return
                callback.onLoaded()
            }
        }
    }

    override fun onAdLoaded(ad: Any?, error: UnityAdsError?) {
        // ad arrives untyped; a non-null value that is not an InterstitialAd makes this cast
        // throw.
        val interstitialAd = ad as InterstitialAd?
        val ref = listenerRef
        val adapter = ref.get() as UnityInterstitialAdapter? ?: return
        // The field is overwritten even with null, so a failed load also drops any ad stored
        // earlier.
        adapter.interstitialAd = interstitialAd
        if (interstitialAd != null) {
            // expired is reset and a new expiry listener shares the same weak reference, so expiry
            // notices also stop once the adapter is collected.
            adapter.expired = false
            interstitialAd.setOnAdExpired(InterstitialExpiryListener(ref as WeakReference<UnityInterstitialAdapter>))
            val cb = adapter.callback
            if (cb != null) {
                cb.onLoaded()
            }
        } else {
            val cb = adapter.callback
            if (cb != null) {
                val mapper = adapter.errorMapper
                // The error, its code and its message may each be null; the adapter's mapper
                // receives code and message exactly as they are.
                val errorCode = error?.code
                val errorMessage = error?.message
                cb.onLoadFailed(mapper.map(errorCode, errorMessage))
            }
        }
    }

    override fun onAdOpen(view: View?) {
    }

    override fun onAdOpened() {
    }

    override fun onAdRewarded() {
        val callback = listenerRef.get() as AdCallback? ?: return
        callback.onRewarded()
    }

    override fun onAdShow(ids: MBridgeIds?) {
        val callback = listenerRef.get() as AdCallback? ?: return
        // MBridge show reports onShown before onImpression, whereas onAdShown reports them in the
        // opposite order.
        callback.onShown()
        callback.onImpression()
    }

    override fun onAdShowFailed(error: TorneRelAdError?) {
        val callback = listenerRef.get() as AdCallback? ?: return
        // A null error skips the mapper and z0.T receives null; otherwise the mapped show error is
        // passed to z0.T.
        callback.onShowFailed(z0.T(error?.let { TorneRelErrorMapper.toShowError(it) }))
    }

    override fun onAdShowed() {
        val callback = listenerRef.get() as AdCallback? ?: return
        // This path reports only the impression, with no onShown.
        callback.onImpression()
    }

    override fun onAdShown() {
        val callback = listenerRef.get() as AdCallback? ?: return
        callback.onImpression()
        callback.onShown()
    }

    override fun onAdStart(baseAd: BaseAd) {
    }

    override fun onEndcardShow(ids: MBridgeIds?) {
    }

    override fun onImpressionFired(view: View?) {
        // Uses the same shown-then-impression order as onAdShow.
        val callback = listenerRef.get() as AdCallback? ?: return
        callback.onShown()
        callback.onImpression()
    }

    override fun onLoadCampaignSuccess(ids: MBridgeIds?) {
    }

    override fun onResourceLoadFail(ids: MBridgeIds?, message: String?) {
        val callback = listenerRef.get() as AdCallback? ?: return
        // The failure is built only from the message text; ids play no part.
        callback.onLoadFailed(MobvistaErrorMapper.fromMessage(message))
    }

    override fun onResourceLoadSuccess(ids: MBridgeIds?) {
        val callback = listenerRef.get() as AdCallback? ?: return
        // Only resource success raises onLoaded, while onLoadCampaignSuccess does nothing, so a
        // load completes once resources are ready.
        callback.onLoaded()
    }

    override fun onShowFail(ids: MBridgeIds?, message: String?) {
        val callback = listenerRef.get() as AdCallback? ?: return
        // Show failures go through the reporter instead of calling onShowFailed directly.
        AdHelpers.emitError(1, message, callback)
    }

    override fun onVideoComplete(ids: MBridgeIds?) {
    }
}
