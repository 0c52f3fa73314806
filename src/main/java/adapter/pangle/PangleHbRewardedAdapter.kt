/*
 * Adapts the Pangle header-bidding rewarded ad to the mediation adapter interfaces. initSdk starts
 * PAGSdk, or reports Initialized at once if the SDK is already up. getBiddingToken suspends until
 * PangleBiddingCallback resumes it with a token. loadAd asks the SDK for the ad described by the
 * bid creative in a Renderer context. show displays whatever is held in rewardedAd. All three
 * calls read the placement config parsed lazily from params, and show reaches the caller only
 * through the callback stored by loadAd.
 */
package adapter.pangle

import logging.AdLogger
import app.auth.SplashCallback
import adapterror.AdError2
import adapterror.AdErrorCode
import adunits.AdCapabilities
import adunits.AdData
import app.pangle.ConsentUpdater
import app.pangle.PangleInitCallback
import pangleplacement.PlacementData2
import loadcallback.AdLoadCallback
import android.app.Activity
import com.bytedance.sdk.openadsdk.api.bidding.PAGBiddingRequest
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.Initialized
import ads.state.Renderer
import java.lang.ref.WeakReference
import kotlinx.coroutines.suspendCancellableCoroutine
import mediation.MappedParamsSupplier

internal class PangleHbRewardedAdapter(
    private val creativeApi: AdCapabilities,
    private val bidding: Boolean,
    params: Map<String, String?>,
) : AdLoaderHelper, AdFormatAdapter {

    /**
     * The placement is built once on first access and cast to PlacementData2 at every use, so a
     * supplier returning another type makes each of those casts throw ClassCastException.
     */
    private val placementLazy = lazy(MappedParamsSupplier(4, params))

    // Set here and by the load listener.
    var callback: AdCallback? = null
    var rewardedAd: PAGRewardedAd? = null

    override fun initSdk(
        app: Activity,
        data: AdData,
        initCallback: SplashCallback,
        consentCallback: AdLoadCallback,
    ) {
        val config = placementLazy.value as PlacementData2

        // Consent is pushed on every call, before the SDK init check, so it is updated even when
        // the SDK was started earlier.
        consentCallback.invoke(ConsentUpdater)

        // An SDK that is already initialized is not started again; the init callback gets
        // Initialized directly instead of going through PangleInitCallback.
        if (PAGSdk.isInitSuccess()) {
            initCallback.invoke(Initialized)
        } else {
            PAGSdk.init(
                app,
                PAGConfig.Builder()
                    .appId(config.appId)
                    .debugLog(false)
                    .build(),
                PangleInitCallback(initCallback)
            )
        }
    }

    override suspend fun loadAd(activity: Activity, mediationType: AdCallback, event: AdContext) {
        // Stored before the creative check, so even the no-fill path leaves this callback as the
        // one show reports to.
        this.callback = mediationType

        (event as? Renderer)?.creative?.let { welvatia ->
            val config = placementLazy.value as PlacementData2
            val adRequest = PAGRewardedRequest().apply { setAdString(welvatia) }
            // The listener holds the adapter only weakly, so a pending SDK load does not keep the
            // adapter reachable.
            PAGRewardedAd.loadAd(
                config.placementId,
                adRequest,
                PangleRewardedLoadListener(WeakReference(this)),
            )
        } ?: mediationType.onError(
            AdError2(AdErrorCode.NO_FILL, "Pangle hb rewarded returned no fill")
        )
    }

    override fun isEnabled(): Boolean = bidding

    override fun release() {
        // no-op
    }

    override suspend fun getBiddingToken(activity: Activity): String {
        val slotId = (placementLazy.value as PlacementData2).placementId
        // The coroutine stays suspended until PangleBiddingCallback resumes the continuation it is
        // given.
        return suspendCancellableCoroutine { continuation ->
            val biddingRequest = PAGBiddingRequest().apply {
                setSlotId(slotId)
            }
            val tokenCallback = PangleBiddingCallback(continuation)
            PAGSdk.getBiddingToken(activity, biddingRequest, tokenCallback)
        }
    }

    override fun getCreativeApi(): AdCapabilities = creativeApi

    override fun show(activity: Activity) {
        val ad = rewardedAd
        if (ad != null) {
            // onShown is reported before the SDK show call is made.
            callback?.onShown()
            ad.show(activity)
        } else {
            // A missing ad is only logged, and only when a callback is set; no error is passed to
            // the callback.
            callback?.let {
                AdLogger.log(
                    priority = 1,
                    message = "Pangle failed to show hb rewarded ad. Ad was null.",
                    callback = it,
                )
            }
        }
    }
}
