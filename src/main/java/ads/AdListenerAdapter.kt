/*
 * Translates callbacks from several ad SDKs into calls on whatever object the weak reference
 * holds. Most callbacks cast the referent to AdEventHandler and call one of its methods. The Bigo
 * load and error callbacks instead use mode to choose between a banner adapter and a reward
 * holder, and talk to that holder's callback. Because the referent is held weakly, every callback
 * silently does nothing once it has been collected, and a referent of the wrong type makes the
 * cast throw ClassCastException.
 */
package ads

import ads.api.AdEventHandler
import ads.banner.AdListenerBridge
import ads.banner.BigoBannerAdapter
import ads.banner.RewardAdHolder
import app.audio.AdErrorMapper
import app.flags.ResourceErrorMapper
import android.content.Context
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.tornerel.tax.api.OnTorneRelBannerListener
import com.tornerel.tax.api.TorneRelAdError
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.BannerAd
import sg.bigo.ads.api.RewardVideoAd
import taurus.TaurusErrorMapper
import vungle.ads.VungleErrorMapper

/**
 * Bridges ad SDK listener callbacks into [AdEventHandler] notifications.
 * For the Bigo callbacks, [mode] selects the holder type behind [reference].
 */
class AdListenerAdapter(
    @JvmField val mode: Int,
    @JvmField val reference: WeakReference<*>,
) : AdLoadListener<Ad>, RewardVideoListener, OnTorneRelBannerListener, InterstitialAdListener, BannerAdListener {

    /**
     * Stores the context with mode 0, so the Bigo callbacks cast it to RewardAdHolder while the
     * other callbacks cast it to AdEventHandler.
     */
    constructor(context: Context) : this(0, WeakReference(context))

    override fun onAdClicked(baseAd: BaseAd) {
        (reference.get() as AdEventHandler?)?.onClose()
    }

    override fun onAdClose(placementId: MBridgeIds?, rewardInfo: RewardInfo?) {
        (reference.get() as AdEventHandler?)?.onExpired()
    }

    override fun onAdClosed() {
        (reference.get() as AdEventHandler?)?.onExpired()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        (reference.get() as AdEventHandler?)?.onExpired()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        (reference.get() as AdEventHandler?)?.onError(VungleErrorMapper.mapLoadError(adError))
    }

    /**
     * The play failure is converted by mapPlayError and handed to onImpression with the mapped
     * value.
     */
    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        (reference.get() as AdEventHandler?)?.onImpression(VungleErrorMapper.mapPlayError(adError))
    }

    override fun onAdImpression(baseAd: BaseAd) {
        (reference.get() as AdEventHandler?)?.onCompleted()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) { /* no-op */ }

    override fun onAdLoaded(baseAd: BaseAd) {
        (reference.get() as AdEventHandler?)?.onLoadFailed()
    }

    override fun onAdShow(placementId: MBridgeIds?) {
        (reference.get() as AdEventHandler?)?.onCompleted()
    }

    /**
     * Calls onCompleted and then onLoadStarted on the same referent, in that order, from a single
     * get.
     */
    override fun onAdShown() {
        (reference.get() as AdEventHandler?)?.apply {
            onCompleted()
            onLoadStarted()
        }
    }

    override fun onAdStart(baseAd: BaseAd) { /* no-op */ }

    override fun onEndcardShow(placementId: MBridgeIds?) { /* no-op */ }

    override fun onError(error: AdError) {
        // Mode 1 treats the referent as BigoBannerAdapter, and every other mode value falls
        // through to RewardAdHolder; either way a missing holder or a null callback drops the
        // error.
        when (mode) {
            1 -> (reference.get() as BigoBannerAdapter?)?.callback?.onError(AdErrorMapper.map(error))
            else -> (reference.get() as RewardAdHolder?)?.callback?.onError(AdErrorMapper.map(error))
        }
    }

    override fun onLoadSuccess(placementId: MBridgeIds?) {
        (reference.get() as AdEventHandler?)?.onLoadFailed()
    }

    override fun onShowFail(placementId: MBridgeIds?, errormsg: String) {
        (reference.get() as AdEventHandler?)?.onImpression(ResourceErrorMapper.mapShowError(errormsg))
    }

    override fun onVideoAdClicked(placementId: MBridgeIds?) {
        (reference.get() as AdEventHandler?)?.onClose()
    }

    override fun onVideoComplete(placementId: MBridgeIds?) {
        (reference.get() as AdEventHandler?)?.onClick()
    }

    override fun onVideoLoadFail(
        placementId: MBridgeIds,
        message: String,
    ) {
        (reference.get() as AdEventHandler?)?.onError(ResourceErrorMapper.mapLoadError(message))
    }

    override fun onVideoLoadSuccess(placementId: MBridgeIds?) { /* no-op */ }

    override fun onAdClicked() {
        (reference.get() as AdEventHandler?)?.onClose()
    }

    /**
     * A null SDK error skips TaurusErrorMapper and forwards null to onError.
     */
    override fun onAdFailedToLoad(error: TorneRelAdError?) {
        (reference.get() as AdEventHandler?)?.onError(error?.let(TaurusErrorMapper::map))
    }

    override fun onAdLoaded() {
        (reference.get() as AdEventHandler?)?.onLoadFailed()
    }

    override fun onAdLoaded(ad: Ad) {
        when (mode) {
            1 -> {
                // Smart-casts the loaded ad; if the SDK delivers a different Ad subtype here, the
                // cast throws ClassCastException.
                ad as BannerAd
                val holder = reference.get() as BigoBannerAdapter?
                if (holder != null) {
                    // The bridge gets flag 0 and only a weak reference to the callback, so
                    // attaching it does not keep the callback alive.
                    ad.setAdInteractionListener(AdListenerBridge(0, WeakReference(holder.callback)))
                    holder.bannerAd = ad
                    // The ad is stored before the callback is invoked, so code reacting to that
                    // call can already read bannerAd.
                    holder.callback?.onLoadFailed()
                }
            }
            else -> {
                ad as RewardVideoAd
                val holder = reference.get() as RewardAdHolder?
                if (holder != null) {
                    // Same wiring as the banner branch with bridge flag 1; the callback is read
                    // again through reference rather than from holder.
                    ad.setAdInteractionListener(
                        AdListenerBridge(1, WeakReference((reference.get() as RewardAdHolder?)?.callback)),
                    )
                    holder.ad = ad
                    holder.callback?.onLoadFailed()
                }
            }
        }
    }
}
