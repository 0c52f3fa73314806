/*
 * Loads and shows a header-bidding Pangle rewarded ad through the PAG SDK, with the same init and
 * load steps as the interstitial. initialize starts the SDK unless a successful init already
 * happened. showAdSuspend stores the handler and requests an ad from the bid string.
 * RewardedLoadListener holds this object weakly. Once the SDK delivers the ad, the listener sets
 * rewardedAd and reports completion through callback. Only after that can show play the ad, so
 * calls must go showAdSuspend, then load completion, then show.
 */
package ads.pangle

import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.FullscreenAd
import ads.api.InitSuccess
import ads.model.CreativeApi
import ads.model.LegislationData
import adError.AdError
import adError.AdErrorCode
import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import java.lang.ref.WeakReference
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import pangledata.PlacementData
import pangleinit.InitCallbackAdapter
import pangleinit.LoadStatus

class PangleHbRewarded(
    private val creativeApi: CreativeApi,
    private val biddingEnabled: Boolean,
    placements: Map<String, String>
) : FullscreenAd, AdNetworkProvider {

    /**
     * Parsed once on first read, shared by initialize and showAdSuspend.
     */
    private val placementDataLazy = lazy { PlacementData.fromPlacements(placements) }

    var rewardedAd: PAGRewardedAd? = null
    var callback: AdEventHandler? = null


    override suspend fun getBidderToken(context: Context): Any =
        BiddingTokenProvider.getBidderInfo(context)

    override fun initialize(
        activity: Activity,
        data: LegislationData,
        onSuccess: ResumeHandler,
        onLoading: CallbackAction
        ) {
        val placementData = placementDataLazy.value

        // Called before either branch, so loading is reported even when the SDK is already
        // initialised.
        onLoading(LoadStatus.Started)
        // Skips init when PAG has already initialised successfully. Otherwise InitCallbackAdapter
        // wraps onSuccess for the SDK callback.
        if (PAGSdk.isInitSuccess()) {
            onSuccess(InitSuccess)
        } else {
            PAGSdk.init(
                activity,
                PAGConfig.Builder()
                    .appId(placementData.appId)
                    .build(),
                InitCallbackAdapter(onSuccess)
            )
        }
    }

    override fun isBidding() = biddingEnabled

    override suspend fun showAdSuspend(activity: Activity, handler: AdEventHandler, adRequest: AdLoadParams) {
        callback = handler

        // A non-AdRequestWithId request or a null bid both lead to the no-fill error below.
        val adRequestString = (adRequest as? AdRequestWithId)?.bid


        if (adRequestString != null) {
            // The listener gets only a weak reference, so a load that finishes after this object
            // is collected is dropped.
            PAGRewardedAd.loadAd(
                placementDataLazy.value.placement,
                PAGRewardedRequest().apply {
                    setAdString(adRequestString)
                },
                RewardedLoadListener(WeakReference(this))
            )
        } else {
            handler.onError(AdError(AdErrorCode.NO_FILL, "Pangle hb rewarded returned no fill"))
        }
    }

    override fun show(activity: Activity) {
        // Reports show start, then shows. With no loaded ad, any callback is passed with a message
        // to e_2.o.
        rewardedAd?.let { rewardedAd ->
            callback?.onShowStarted()
            rewardedAd.show(activity)
        } ?: callback?.let {
            com.mbridge.msdk.config.component.base.e_2.o(1, "Pangle failed to show hb rewarded ad. Ad was null.", it)
        }
    }

    override fun destroy() {
        // NOP
    }

    override fun getInfo(): CreativeApi = creativeApi
}
