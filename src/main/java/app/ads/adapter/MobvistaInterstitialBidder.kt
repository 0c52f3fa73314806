/*
 * Adapts Mobvista bid-based interstitials to the app's AdFormatAdapter contract. initialize starts
 * the MBridge SDK once, loadAd runs InterstitialLoader on the main dispatcher, getBidToken
 * collects a token on the default dispatcher, and show plays whatever handler sits in bidHandler.
 * bidHandler and callback are public fields that show reads and destroy clears; nothing else in
 * this class assigns them. Placement ids are parsed lazily from placements.
 */
package app.ads.adapter

import ads.model.AdData
import app.auth.SplashCallback as InitSuccessListener
import ads.mobvista.InitCallback
import ads.mobvista.InitProgressState
import ads.mobvista.MobvistaSdkState
import loading.AdLoadCallback as InitProgressListener
import ads.logging.AdLogger
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.Initialized
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import android.app.Activity

import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.out.MBridgeSDKFactory

class MobvistaInterstitialBidder(val placements: Map<String, String>) :
    AdFormatAdapter,
    AdLoaderHelper {
    override fun getCapabilities(): Any = MobvistaConfig.config
    /**
     * Parsed on first access and then reused; its appId and appKey build the SDK configuration
     * map.
     */
    val placementData by lazy { app.placement.PlacementData.from(placements) }
    override fun initialize(
        context: Activity,
        data: AdData,
        onSuccess: InitSuccessListener,
        onProgress: InitProgressListener
    ) {
        val placementData = placementData
        // If the SDK is already up, onSuccess fires at once with Initialized and onProgress is
        // never called. Otherwise, progress is reported before the asynchronous init, whose
        // completion reaches onSuccess through InitCallback.
        if (!MobvistaSdkState.isInitialized) {
            val mbSdk = MBridgeSDKFactory.getMBridgeSDK()
            val sdkConfigMap =
                mbSdk.getMBConfigurationMap(placementData.appId, placementData.appKey)
            onProgress.invoke(InitProgressState)
            mbSdk.initAsync(
                sdkConfigMap, context.applicationContext, InitCallback(onSuccess)
            )
        } else {
            onSuccess.invoke(Initialized)
        }
    }

    @JvmField
    var bidHandler: MBBidNewInterstitialHandler? = null
    @JvmField
    var callback: AdCallback? = null
    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        context: AdContext
    ) {
        withContext(Dispatchers.Main) {
            InterstitialLoader(context, this@MobvistaInterstitialBidder, callback, activity, null).invoke(this, null)
        }
    }

    override fun isEnabled() = true
    override fun destroy() {
        bidHandler = null
        callback = null
    }

    override suspend fun getBidToken(
        activity: Activity
    ): Any? = withContext(Dispatchers.Default) {
        BuyerUidCollector(activity, null).invoke(this, null)
    }

    override fun show(activity: Activity) {
        // takeIf yields null both when bidHandler is null and when its bid is not ready, so one
        // check covers both cases. After destroy, both fields are null and show does nothing, not
        // even logging.
        val handler = bidHandler.takeIf { it?.isBidReady == true }
        if (handler != null) {
            callback?.onShowRequested()
            handler.showFromBid()
        } else {
            callback?.let { AdLogger.logShowError(1, "Mobvista HB interstitial ad is not ready.", it) }
        }
    }
}
