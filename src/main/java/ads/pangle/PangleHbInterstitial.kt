/*
 * Loads and shows a header-bidding Pangle interstitial through the PAG SDK. initialize starts the
 * SDK with the app id from the parsed placements, unless a successful init already happened.
 * showAdSuspend keeps the handler as callback and loads an ad from the bid string. show plays the
 * ad stored in interstitialAd. Nothing in this class assigns interstitialAd, so show finds an ad
 * only after code outside the class has set that public field.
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
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import java.lang.ref.WeakReference
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import pangledata.PlacementData
import pangleinit.InitCallbackAdapter
import pangleinit.LoadStatus

class PangleHbInterstitial(
    private val creativeApi: CreativeApi,
    private val biddingEnabled: Boolean,
    placements: Map<String, String>,
) : FullscreenAd, AdNetworkProvider {

    /**
     * Parsed on first use rather than at construction. The default lazy mode runs fromPlacements
     * once, even when several threads read it, and initialize and showAdSuspend share the result.
     */
    private val placementDataLazy = lazy { PlacementData.fromPlacements(placements) }

    var interstitialAd: PAGInterstitialAd? = null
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

        // Reported before either branch, so onLoading is called even when the SDK is already up
        // and onSuccess follows at once.
        onLoading(LoadStatus.Started)
        // A successful earlier init, including one made by another Pangle ad object, skips init
        // and resumes straight away. Otherwise InitCallbackAdapter wraps onSuccess for the SDK's
        // init callback.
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

    override fun isBidding(): Boolean = biddingEnabled

    override suspend fun showAdSuspend(activity: Activity, handler: AdEventHandler, adRequest: AdLoadParams) {
        callback = handler

        // Only an AdRequestWithId carries a bid. Any other AdLoadParams, or a null bid, gives null
        // here and takes the no-fill branch.
        val adRequestString = (adRequest as? AdRequestWithId)?.bid


        if (adRequestString != null) {
            // PAG loads the ad named by the bid string. The listener holds this object only
            // through a weak reference, so a pending load does not keep it reachable.
            PAGInterstitialAd.loadAd(
                placementDataLazy.value.placement,
                PAGInterstitialRequest().apply {
                    setAdString(adRequestString)
                },
                InterstitialLoadListener(WeakReference(this))
            )
        } else {
            handler.onError(AdError(AdErrorCode.NO_FILL,"Pangle hb interstitial returned no fill"))
        }
    }

    override fun show(activity: Activity) {
        // With an ad, show start is reported before the ad is shown. Without one, the callback, if
        // set, is passed with a message to e_2.o. With no callback, nothing happens.
        interstitialAd?.let { interstitialAd ->
            callback?.onShowStarted()
            interstitialAd.show(activity)
        } ?: callback?.let {
            com.mbridge.msdk.config.component.base.e_2.o(1, "Pangle failed to show hb interstitial ad. Ad was null.", it)
        }
    }

    override fun destroy() {
        // NOP
    }

    override fun getInfo(): CreativeApi = creativeApi
}
