/*
 * Connects the MBridge banner SDK to the app's banner-ad interface for one placement map. loadAd2
 * starts the SDK with the placement's app id and key, or reports success at once when the debug
 * flag is set. showAdSuspend runs a BannerLoader on the main thread. show and destroy2 share the
 * held banner view and listener: show returns the view, and destroy2 releases it and clears both
 * references.
 */
package ads.mobvista

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.BannerAd
import ads.api.InitSuccess
import ads.model.AdSize2
import ads.model.LegislationData
import android.app.Activity
import android.content.Context
import app.flags.Flags
import app.flags.InitListenerAdapter
import app.flags.InitStarted
import app.placement.PlacementData
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeSDKFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MobvistaBannerAd(
    private val placements: Map<String, String>
) : BannerAd, AdNetworkProvider {

    private var listener: AdEventHandler? = null
    private var bannerView: MBBannerView? = null

    /**
     * The placement map is parsed once, on first use; loadAd2 reads appId and appKey from the
     * result.
     */
    private val placementData: PlacementData by lazy { PlacementData.from(placements) }

    override val network = MobvistaConfig.config

    /**
     * BuyerUidLoader is built on Dispatchers.Default, so this work runs off the caller's thread.
     */
    override suspend fun initialize3(context: Context) = withContext(Dispatchers.Default) {
        BuyerUidLoader(context)
    }

    override suspend fun showAdSuspend(
        activity: Activity,
        listener: AdEventHandler,
        adParams: AdLoadParams
    ) {
        // The loader runs on the main thread, and this call suspends until it has finished.
        withContext(
            Dispatchers.Main,
            BannerLoader(adParams, this@MobvistaBannerAd, listener, activity, null)
        )
    }

    override fun loadAd2(
        activity: Activity,
        params: LegislationData,
        onInitResult: ResumeHandler,
        onInitStarted: CallbackAction
    ) {
        val data = placementData
        // In debug mode the SDK is never started, and onInitStarted is not called.
        if (Flags.debugEnabled) {
            onInitResult.invoke(InitSuccess)
        } else {
            val configurationMap =
                MBridgeSDKFactory.getMBridgeSDK().getMBConfigurationMap(data.appId, data.appKey)
            // onInitStarted fires before initAsync, so the start is signalled before any result
            // arrives through InitListenerAdapter.
            onInitStarted.invoke(InitStarted)
            MBridgeSDKFactory.getMBridgeSDK().initAsync(
                configurationMap,
                activity.applicationContext,
                InitListenerAdapter(onInitResult)
            )
        }
    }

    override fun createView(activity: Activity) = AdSize2.NORMAL

    /**
     * With a held view, onShowStarted fires and the view is returned; otherwise the listener, if
     * any, is given the not-ready message and null is returned.
     */
    override fun show() = if (bannerView != null) {
        listener?.onShowStarted()
        bannerView
    } else {
        listener?.let {
            com.mbridge.msdk.config.component.base.e_2.o(1, "Mobvista HB banner ad not ready.", it)
        }
        null
    }

    override fun isReady2() = true

    override fun destroy2() {
        // The view is released before its reference is dropped, so show returns null afterwards.
        bannerView?.release()
        bannerView = null
        listener = null
    }
}
