package ads.tornerel

import adcore.AdData
import adcore.BannerSize
import adcore.BannerSizeStandard
import adapterstate.Loading
import adload.AdLoadCallback
import adlog.BannerAdLogger
import android.app.Activity
import android.view.View
import bannerlisteners.BannerListener
import app.auth.SplashCallback
import com.mbridge.msdk.advanced.manager.e_2
import com.ixtenix.inventory.navidad.adapters.tornerel.data.PlacementData
import com.tornerel.tax.api.TorneRelAds
import com.tornerel.tax.api.TorneRelBannerAds
import ad.mediation2.AdCallbackDelegate
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter
import ads.state.Initialized
import placement.PlacementDataFactory
import java.lang.ref.WeakReference

internal class TorneRelBannerAdapter(
    placements: Map<String, Any>,
    private val refreshEnabled: Boolean = false,
) : BannerAdapter {
    private val placementData: Lazy<PlacementData> = lazy(PlacementDataFactory(24, placements))
    private var listener: AdCallbackDelegate? = null
    private var bannerAds: TorneRelBannerAds? = null
    override fun initialize(activity: Activity, data: AdData, callback: SplashCallback, loadCallback: AdLoadCallback) {
        val appId = placementData.value.appId
        // SDK initialization is process-wide, so once any adapter has initialized it, later
        // adapters report Initialized without calling init again.
        if (TorneRelAds.isInitialized()) {
            callback.invoke(Initialized)
        } else {
            loadCallback.invoke(Loading)
            TorneRelAds.setChannel("EXAMPLE_CHANNEL")
            TorneRelAds.init(activity, appId)
            e_2.r(null, 1, null, callback)
        }
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, adContext: AdContext) {
        // Throws ClassCastException unless the callback is an AdCallbackDelegate; show relies on
        // this field to report onAdShowing.
        listener = callback as AdCallbackDelegate
        // The banner is built with the application context rather than the activity.
        val ads = TorneRelBannerAds(activity.applicationContext).apply {
            // The SDK listener holds the callback only weakly; the listener field keeps the strong
            // reference.
            setListener(BannerListener(9, WeakReference(callback)))
            setAdUnitId(placementData.value.placementId)
            loadBanner()
        }
        bannerAds = ads
    }

    override fun destroy() {
        bannerAds?.destroy()
        bannerAds = null
    }

    override fun isRefreshEnabled(): Boolean = refreshEnabled
    override fun getBannerSize(context: Activity): BannerSize = BannerSizeStandard

    /**
     * Returns null and logs an error when no banner was loaded or it has no view.
     */
    override fun show(): View? {
        bannerAds?.let { ads ->
            listener?.onAdShowing()
            ads.adView?.let { return it }
        }
        listener?.let { BannerAdLogger.emitError(1, "No ad is present", it) }
        return null
    }
}
