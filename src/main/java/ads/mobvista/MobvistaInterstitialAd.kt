/*
 * Connects MBridge's bidding interstitial handler to the app's full-screen ad interface for one
 * placement map. loadAd2 starts the SDK with the placement's app id and key, or reports success at
 * once when the debug flag is set. showAdSuspend builds an InterstitialLoader on the main thread.
 * show and destroy2 share the held handler and listener: show plays the ad only when a bid is
 * ready, and destroy2 clears both references.
 */
package ads.mobvista

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.FullScreenAd
import ads.api.InitSuccess
import ads.model.LegislationData
import android.app.Activity
import android.content.Context
import app.flags.Flags
import app.flags.InitListenerAdapter
import app.flags.InitStarted
import app.placement.PlacementData
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.out.MBridgeSDKFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MobvistaInterstitialAd(
    private val placements: Map<String, String>
) : FullScreenAd, AdNetworkProvider {

    private var listener: AdEventHandler? = null
    private var interstitialHandler: MBBidNewInterstitialHandler? = null

    /**
     * The placement map is parsed once, on first use, for the app id and key.
     */
    private val placementData: PlacementData by lazy { PlacementData.from(placements) }

    override val network = MobvistaConfig.config

    override suspend fun initialize3(context: Context) = withContext(Dispatchers.Default) {
        BuyerUidLoader(context)
    }

    override suspend fun showAdSuspend(
        activity: Activity,
        listener: AdEventHandler,
        adParams: AdLoadParams
    ) {
        // The loader is built inside a main-thread block, and the call suspends until that block
        // returns.
        withContext(Dispatchers.Main) {
            InterstitialLoader(adParams, this@MobvistaInterstitialAd, listener, activity)
        }
    }

    override fun loadAd2(
        activity: Activity,
        params: LegislationData,
        onInitResult: ResumeHandler,
        onInitStarted: CallbackAction
    ) {
        val data = placementData
        // In debug mode initAsync is skipped, and onInitStarted is not called.
        if (Flags.debugEnabled) {
            onInitResult.invoke(InitSuccess)
        } else {
            val configurationMap =
                MBridgeSDKFactory.getMBridgeSDK().getMBConfigurationMap(data.appId, data.appKey)
            onInitStarted.invoke(InitStarted)
            MBridgeSDKFactory.getMBridgeSDK().initAsync(
                configurationMap,
                activity.applicationContext,
                InitListenerAdapter(onInitResult)
            )
        }
    }

    override fun show(activity: Activity) {
        // The method goes on only when a handler exists and its isBidReady is true; otherwise the
        // listener, if any, gets the not-ready message and nothing is shown.
        val handler = interstitialHandler?.takeIf { it.isBidReady } ?: run {
            listener?.let {
                com.mbridge.msdk.config.component.base.e_2.o(1, "Mobvista HB interstitial ad is not ready.", it)
            }
            return
        }
        // onShowStarted is signalled before showFromBid is called.
        listener?.onShowStarted()
        handler.showFromBid()
    }

    override fun isReady2() = true

    override fun destroy2() {
        // Once the handler is cleared, show takes the not-ready path.
        interstitialHandler = null
        listener = null
    }
}
