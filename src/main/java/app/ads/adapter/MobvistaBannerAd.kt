/*
 * Loads and shows one MBridge banner view for the mediation layer. initialize starts the MBridge
 * SDK with the app id and key parsed from the placement map and reports completion through
 * InitCallback. loadAd then builds the banner on the main thread and routes its events through
 * BannerAdListenerAdapter with format 0. show hands the stored view to the caller, and destroy
 * releases it and drops the callback, so a later show returns null and logs nothing.
 */
package app.ads.adapter

import android.app.Activity
import android.view.View
import loading.AdLoadCallback
import ad.mediation2.AdCallbackDelegate
import ads.mobvista.MobvistaSdkState as AdsConfig2
import ads.mobvista.InitCallback
import ads.mobvista.InitProgressState
import ads.model.AdData
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import app.placement.PlacementData as PlacementData2
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter as BannerAd
import ads.state.Initialized
import ads.state.AdLoaderHelper as NetworkAd
import ads.logging.AdLogger
import app.auth.SplashCallback
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeSDKFactory
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MobvistaBannerAd(
    private val placements: Map<String, String>,
    private val enabled: Boolean,
    private val skipAllowed: Boolean = false,
) : NetworkAd, BannerAd {
    var callback: AdCallback? = null

    var mbBannerView: MBBannerView? = null

    /**
     * Parsed once, on first use, and shared by initialize and loadAd.
     */
    private val placementData: PlacementData2 by lazy {
        PlacementData2.from(placements)
    }

    private val info = MobvistaConfig.config

    override fun initialize(
        activity: Activity,
        initializationData: AdData,
        callback: SplashCallback,
        progressCallback: AdLoadCallback,
    ) {
        val placementData = placementData
        // If the SDK is already up, completion is reported at once and no second initAsync is
        // started.
        if (AdsConfig2.isInitialized) {
            callback.invoke(Initialized)
            return
        }
        val mbConfigurationMap = MBridgeSDKFactory.getMBridgeSDK().getMBConfigurationMap(
            placementData.appId,
            placementData.appKey,
        )
        progressCallback.invoke(InitProgressState)
        MBridgeSDKFactory.getMBridgeSDK()
            .initAsync(mbConfigurationMap, activity.applicationContext, InitCallback(callback))
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        adData: AdContext,
    ) {
        // The cast throws ClassCastException if any other AdCallback implementation is passed in.
        val delegate = callback as AdCallbackDelegate
        withContext(Dispatchers.Main) {
            this@MobvistaBannerAd.callback = delegate
            val bannerView = MBBannerView(activity)
            bannerView.init(
                BannerSize(BannerSize.STANDARD_TYPE, 0, 0),
                placementData.placementId,
                placementData.unitId,
            )
            bannerView.setBannerAdListener(BannerAdListenerAdapter(0, WeakReference<AdCallback>(delegate)))
            bannerView.load()
            // The view is stored as soon as load() is called, so show() can return it before the
            // listener has reported onLoaded.
            mbBannerView = bannerView
        }
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun destroy() {
        mbBannerView?.release()
        mbBannerView = null
        callback = null
    }

    fun isSkipAllowed(): Boolean {
        return skipAllowed
    }

    override suspend fun getBidToken(activity: Activity): Any? {
        return withContext(Dispatchers.Default) {
            // Runs on Dispatchers.Default, and the buyer uid it returns serves as the bid token.
            BidManager.getBuyerUid(activity)
        }
    }

    fun getBannerMaxSize(activity: Activity): BannerSize2 {
        return BannerSizeStandard
    }

    override fun getBannerSize(activity: Activity): BannerSize2 {
        return BannerSizeStandard
    }

    override fun getCapabilities(): Any {
        return info
    }

    override fun show(): View? {
        val ad = mbBannerView
        if (ad != null) {
            callback?.onShowRequested()
            return ad
        }
        // The error is logged only while a callback is attached, that is, after loadAd and before
        // destroy.
        callback?.let { AdLogger.logShowError(1, "Mobvista HB banner ad not ready.", it) }
        return null
    }
}
