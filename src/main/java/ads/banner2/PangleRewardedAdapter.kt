/*
 * Loads and shows Pangle rewarded ads. initialize makes sure the Pangle SDK is running, and loadAd
 * saves the callback and requests an ad whose RewardedLoadListener fills rewardedAd. show then
 * presents it in the activity. rewardedAd and callback are the state shared with the listener. A
 * show with no loaded ad only reports a failure, and destroy clears both fields so later results
 * are dropped.
 */
package ads.banner2

import ads.adapter.RewardedAdCallbackAdapter
import loading.AdLoadCallback
import ads.model.AdData
import ads.placement.PlacementDataParser
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.Initialized
import app.auth.SplashCallback
import ads.logging.AdLogger
import app.pangle.ConsentUpdater
import app.pangle.PangleInitCallback
import android.app.Activity
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import java.lang.ref.WeakReference

/** Pangle implementation of [AdFormatAdapter] for rewarded ads. */
class PangleRewardedAdapter(placements: Map<*, *>) : AdFormatAdapter {
    private val placementData = PlacementDataParser.parse(placements)
    internal var rewardedAd: PAGRewardedAd? = null
    internal var callback: AdCallback? = null

    override fun initialize(
        activity: Activity,
        data: AdData,
        sdkCallback: SplashCallback,
        mediationCallback: AdLoadCallback,
    ) {
        // The consent updater is handed over on every call, ahead of any SDK init.
        mediationCallback(ConsentUpdater)
        // An SDK that is already up gets Initialized straight away. Otherwise init runs with the
        // parsed appId, and PangleInitCallback forwards the outcome.
        if (PAGSdk.isInitSuccess()) {
            sdkCallback(Initialized)
        } else {
            val config = PAGConfig.Builder().appId(placementData.appId).debugLog(false).build()
            PAGSdk.init(activity, config, PangleInitCallback(sdkCallback))
        }
    }

    override suspend fun loadAd(
        activity: Activity,
        adCallback: AdCallback,
        adContext: AdContext?,
    ) {
        // Kept for the listener; a repeated loadAd overwrites the previous callback.
        callback = adCallback
        PAGRewardedAd.loadAd(
            placementData.placementId,
            PAGRewardedRequest(),
            RewardedLoadListener(WeakReference(this))
        )
    }

    /**
     * Clearing both fields means a pending load result and a later show both report nothing.
     */
    override fun destroy() {
        rewardedAd = null
        callback = null
    }

    override fun show(activity: Activity) {
        val ad = rewardedAd
        if (ad != null) {
            // RewardedAdCallbackAdapter receives display and reward events and holds callback
            // weakly. It is attached before show so that no early event is missed.
            ad.setAdInteractionListener(
                RewardedAdCallbackAdapter(2, WeakReference(callback))
            )
            // onAdShowing is sent before the SDK presents the ad.
            callback?.onShowRequested()
            ad.show(activity)
        } else {
            // Nothing is reported when no callback is stored.
            callback?.let {
                AdLogger.logShowError(3, "Pangle failed to show ad. No rewarded ad was ready.", it)
            }
        }
    }
}
