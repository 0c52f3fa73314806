/*
 * Forwards interaction and rewarded-video callbacks from several ad SDKs to an AdEventHandler held
 * through a weak reference. WeakAdListener creates one with type 0 when an InterstitialAd loads.
 * Every callback re-reads the reference and does nothing once the handler has been collected. The
 * event mapping is the same as WeakAdListener's: clicks call onClose, closes call onExpired, loads
 * call onLoadFailed, rewards call onClick, and show failures call onImpression. adType only
 * changes behaviour for type 1, in onAdShow, onShowFail and onVideoComplete.
 */
package ads.banner

import ads.bigo.toShowError
import app.flags.ResourceErrorMapper
import ads.api.AdEventHandler
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.mbridge.msdk.config.component.base.e_2
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.tornerel.tax.api.OnTorneRelInterstitialListener
import com.tornerel.tax.api.TorneRelAdError
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import taurus.TaurusErrorMapper
import vungle.ads.VungleErrorMapper
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import java.lang.ref.WeakReference

/**
 * Branches name types 0, 1, 3 and 4, but only the type 1 branches make different calls from their
 * else branches. A referent that is not an AdEventHandler throws ClassCastException in any
 * callback.
 */
class WeakInterstitialListener(
    val adType: Int,
    val listenerRef: WeakReference<*>,
) : AdInteractionListener,
    RewardVideoListener,
    NewInterstitialListener,
    OnUserEarnedRewardListener,
    PAGRewardedAdInteractionListener,
    OnTorneRelInterstitialListener,
    InterstitialAdListener {

    /**
     * Types 0 and 4 take the same call as else.
     */
    override fun onAdClicked() {
        when (adType) {

            0 -> (listenerRef.get() as AdEventHandler?)?.onClose()
            4 -> (listenerRef.get() as AdEventHandler?)?.onClose()
            else -> (listenerRef.get() as AdEventHandler?)?.onClose()
        }
    }

    override fun onAdClicked(p0: MBridgeIds?) {
        (listenerRef.get() as AdEventHandler?)?.onClose()
    }

    override fun onAdClicked(p0: BaseAd) {
        (listenerRef.get() as AdEventHandler?)?.onClose()
    }

    /**
     * Both branches report onExpired, so type 1 is not treated differently here.
     */
    override fun onAdClose(p0: MBridgeIds?, p1: RewardInfo?) {
        when (adType) {
            1 -> (listenerRef.get() as AdEventHandler?)?.onExpired()
            else -> (listenerRef.get() as AdEventHandler?)?.onExpired()
        }
    }

    override fun onAdCloseWithNIReward(p0: MBridgeIds?, p1: RewardInfo?) {

    }

    override fun onAdClosed() {
        when (adType) {

            0 -> (listenerRef.get() as AdEventHandler?)?.onExpired()
            else -> (listenerRef.get() as AdEventHandler?)?.onExpired()
        }
    }

    override fun onAdDismissed() {
        (listenerRef.get() as AdEventHandler?)?.onExpired()
    }

    override fun onAdEnd(p0: BaseAd) {
        (listenerRef.get() as AdEventHandler?)?.onExpired()
    }

    /**
     * The SDK's AdError is converted with the toShowError extension and reported as onImpression.
     */
    override fun onAdError(p0: AdError) {
        (listenerRef.get() as AdEventHandler?)?.onImpression(p0.toShowError())
    }

    /**
     * A null TorneRelAdError becomes onError(null).
     */
    override fun onAdFailedToLoad(p0: TorneRelAdError?) {
        (listenerRef.get() as AdEventHandler?)?.onError(p0?.let { TaurusErrorMapper.toLoadError(it) })
    }

    override fun onAdFailedToLoad(p0: BaseAd, p1: VungleError) {
        (listenerRef.get() as AdEventHandler?)?.onError(VungleErrorMapper.toLoadError(p1))
    }

    override fun onAdFailedToPlay(p0: BaseAd, p1: VungleError) {
        (listenerRef.get() as AdEventHandler?)?.onImpression(VungleErrorMapper.toShowError(p1))

    }

    /**
     * Calls onCompleted before onLoadStarted. onAdShow for type 1 makes the same calls in the
     * opposite order.
     */
    override fun onAdImpression() {
        (listenerRef.get() as AdEventHandler?)?.let {
            it.onCompleted()
            it.onLoadStarted()
        }
    }

    override fun onAdImpression(p0: BaseAd) {
        (listenerRef.get() as AdEventHandler?)?.let {
            it.onCompleted()
            it.onLoadStarted()
        }
    }

    override fun onAdLeftApplication(p0: BaseAd) {

    }

    /**
     * Successful loads are reported as onLoadFailed, as in the other load callbacks below.
     */
    override fun onAdLoaded() {
        (listenerRef.get() as AdEventHandler?)?.onLoadFailed()
    }

    override fun onAdLoaded(p0: BaseAd) {
        (listenerRef.get() as AdEventHandler?)?.onLoadFailed()
    }

    override fun onAdOpened() {

    }

    /**
     * Type 1 reports onLoadStarted then onCompleted. Other types report only onCompleted.
     */
    override fun onAdShow(p0: MBridgeIds?) {
        when (adType) {

            1 -> (listenerRef.get() as AdEventHandler?)?.let {
                it.onLoadStarted()
                it.onCompleted()
            }
            else -> (listenerRef.get() as AdEventHandler?)?.onCompleted()
        }
    }

    override fun onAdShowFailed(p0: TorneRelAdError?) {
        (listenerRef.get() as AdEventHandler?)?.onImpression(p0?.let { TaurusErrorMapper.toShowError(it) })
    }

    override fun onAdShowed() {
        (listenerRef.get() as AdEventHandler?)?.onCompleted()
    }

    override fun onAdShown() {
        (listenerRef.get() as AdEventHandler?)?.onCompleted()
    }

    override fun onAdStart(p0: BaseAd) {

    }

    /**
     * Both branches are empty, so an end card show never reaches the handler.
     */
    override fun onEndcardShow(p0: MBridgeIds?) {
        when (adType) {
            1 -> {

            }

            else -> {}
        }
    }

    override fun onLoadCampaignSuccess(p0: MBridgeIds?) {
        (listenerRef.get() as AdEventHandler?)?.onLoadFailed()
    }

    override fun onLoadSuccess(p0: MBridgeIds?) {
        (listenerRef.get() as AdEventHandler?)?.onLoadFailed()
    }

    /**
     * reason is non-null here, unlike the nullable reason in WeakAdListener.
     */
    override fun onResourceLoadFail(ids: MBridgeIds?, reason: String) {
        (listenerRef.get() as AdEventHandler?)?.onError(ResourceErrorMapper.toLoadError(reason))
    }

    override fun onResourceLoadSuccess(p0: MBridgeIds?) {}

    /**
     * Type 1 passes the raw message to e_2.o. Other types replace a null message with an empty
     * string before mapping, so with p1 null and type 0 the handler gets
     * onImpression(toShowError("")).
     */
    override fun onShowFail(p0: MBridgeIds?, p1: String?) {
        when (adType) {
            1 -> (listenerRef.get() as AdEventHandler?)?.let {
                e_2.o(1, p1, it)
            }

            else -> (listenerRef.get() as AdEventHandler?)?.let {
                it.onImpression(ResourceErrorMapper.toShowError((p1 ?: "")))
            }
        }
    }

    /**
     * Rewards from this interface call onClick for every adType.
     */
    override fun onUserEarnedReward(p0: PAGRewardItem) {
        (listenerRef.get() as AdEventHandler?)?.onClick()
    }

    override fun onUserEarnedReward(p0: RewardItem) {

        when (adType) {
            3 -> (listenerRef.get() as AdEventHandler?)?.onClick()
            else -> (listenerRef.get() as AdEventHandler?)?.onClick()
        }
    }

    /**
     * Reward failures are ignored.
     */
    override fun onUserEarnedRewardFail(p0: Int, p1: String?) {

    }

    override fun onVideoAdClicked(p0: MBridgeIds?) {
        (listenerRef.get() as AdEventHandler?)?.onClose()
    }

    /**
     * For type 1 only, video completion is reported as onClick. Other types ignore it.
     */
    override fun onVideoComplete(p0: MBridgeIds?) {
        when (adType) {

            1 -> (listenerRef.get() as AdEventHandler?)?.onClick()
            else -> {}
        }
    }

    /**
     * A null p1 is passed to ResourceErrorMapper.toLoadError unchanged.
     */
    override fun onVideoLoadFail(p0: MBridgeIds?, p1: String?) {
        (listenerRef.get() as AdEventHandler?)?.onError(ResourceErrorMapper.toLoadError(p1))
    }

    /**
     * A video load success is not forwarded. Only onLoadSuccess and onLoadCampaignSuccess report a
     * load.
     */
    override fun onVideoLoadSuccess(p0: MBridgeIds?) {

    }
}
