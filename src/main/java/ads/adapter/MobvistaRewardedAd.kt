/*
 * Loads and shows MBridge rewarded video ads. initialize starts the SDK using the app id and key
 * from the placement map, unless the shared SDK state is already initialized. loadAd builds an
 * MBRewardVideoHandler on the main thread and keeps it together with the caller's callback. It
 * also attaches a RewardedAdCallbackAdapter that forwards SDK events to that callback. show and
 * destroy act only on the handler stored by the latest load, so a load must come before a show.
 */
package ads.adapter

import ads.logging.AdLogger.logShowError as notifyError
import ads.mobvista.InitCallback
import ads.mobvista.InitProgressState
import ads.mobvista.MobvistaSdkState as InitState
import loading.AdLoadCallback
import ads.model.AdData
import app.placement.PlacementData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoader
import ads.state.Initialized
import app.auth.SplashCallback
import android.app.Activity
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeSDKFactory
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MobvistaRewardedAd(
    private val placements: Map<String, String>
) : AdLoader, AdFormatAdapter {
    /**
     * Parsed once on first read, with no synchronization, so it is only safe to read from one
     * thread.
     */
    private val placementData by lazy(LazyThreadSafetyMode.NONE) {
        PlacementData.from(placements)
    }
    private var callback: AdCallback? = null
    private var rewardVideoHandler: MBRewardVideoHandler? = null

    override fun initialize(
        activity: Activity,
        data: AdData,
        callbacks: SplashCallback,
        progressCallback: AdLoadCallback
    ) {
        val placement = placementData
        // When the SDK is already up, the splash callback gets Initialized at once and no second
        // initAsync is started.
        if (InitState.isInitialized) {
            callbacks.invoke(Initialized)
            return
        }
        val configurationMap = MBridgeSDKFactory.getMBridgeSDK()
            .getMBConfigurationMap(placement.appId, placement.appKey)
        // Progress is reported before the asynchronous init. InitCallback later carries the
        // outcome back to the same splash callback.
        progressCallback.invoke(InitProgressState)
        MBridgeSDKFactory.getMBridgeSDK()
            .initAsync(configurationMap, activity.applicationContext, InitCallback(callbacks))
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, adType: AdContext) {
        // Switching to the main dispatcher means the handler is created and load() is called on
        // the main thread. The suspend call returns once load() is issued, not when the ad
        // arrives.
        withContext(Dispatchers.Main) {
            loadInternal(activity, callback)
        }
    }

    override fun show(activity: Activity) {
        val handler = rewardVideoHandler
        // A missing handler or one that is still loading counts as not ready. When ready,
        // onShowRequested is sent before show().
        if (handler?.isReady == true) {
            callback?.onShowRequested()
            handler.show()
            return
        }
        // When not ready, an error with code 1 goes to the stored callback. Before any load there
        // is no callback, so nothing is reported.
        callback?.let { notifyError(1, "Mobvista rewarded ad not ready.", it) }
    }

    override fun destroy() {
        // After this, show reports not ready until loadAd runs again.
        rewardVideoHandler?.clearVideoCache()
        rewardVideoHandler = null
    }

    private fun loadInternal(
        activity: android.content.Context,
        callback: AdCallback?
    ) {
        // The placement id and unit id come from the parsed placement map, and the application
        // context is used rather than the given context.
        val handler = MBRewardVideoHandler(activity.applicationContext, placementData.placementId, placementData.unitId)
        // Each load overwrites the previous callback and handler, so show and destroy always refer
        // to the newest one.
        this.callback = callback
        this.rewardVideoHandler = handler
        // The bridge holds the callback weakly, so events are dropped once it is collected. The
        // MBridge listener methods never read type.
        val bridge = RewardedAdCallbackAdapter(callbackRef = WeakReference(callback), type = 3)
        handler.setRewardVideoListener(bridge)
        // The listener is set before load() so that the load result, which arrives asynchronously,
        // is not missed.
        handler.load()
    }
}
