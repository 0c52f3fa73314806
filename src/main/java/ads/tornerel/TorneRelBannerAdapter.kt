/*
 * Bridges the TorneRel banner SDK to BannerAdapter. initialize starts the SDK once, loadAd creates
 * and loads a banner, show returns its view, and destroy releases it. Placement data is parsed on
 * first use.
 */
package ads.tornerel

import ads.model.AdData
import ads.model.BannerSize
import ads.model.BannerSizeStandard
import ui.InitStarted as Loading
import loading.AdLoadCallback
import ads.logging.AdLogger.logShowError as emitError
import android.app.Activity
import android.view.View
import ads.listener.AdEventForwarder as BannerListener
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
    placements: Map<*, *>,
    private val refreshEnabled: Boolean = false,
) : BannerAdapter {
    private val placementData: Lazy<PlacementData> = lazy(PlacementDataFactory(24, placements))
    private var listener: AdCallbackDelegate? = null
    private var bannerAds: TorneRelBannerAds? = null
    override fun initialize(activity: Activity, data: AdData, callback: SplashCallback, loadCallback: AdLoadCallback) {
        val appId = placementData.value.appId
        // An already started SDK reports Initialized immediately, so repeated initialize calls
        // skip init.
        if (TorneRelAds.isInitialized()) {
            callback.invoke(Initialized)
        } else {
            loadCallback.invoke(Loading)
            // The channel is set before init, and the callback then goes to e_2.r rather than
            // being invoked here.
            TorneRelAds.setChannel("EXAMPLE_CHANNEL")
            TorneRelAds.init(activity, appId)
            e_2.r(null, 1, null, callback)
        }
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, adContext: AdContext) {
        // Throws ClassCastException unless the callback is an AdCallbackDelegate.
        listener = callback as AdCallbackDelegate
        // Uses the application context, and the SDK listener receives the callback only through a
        // WeakReference.
        val ads = TorneRelBannerAds(activity.applicationContext).apply {
            setListener(BannerListener(9, WeakReference(callback)))
            setAdUnitId(placementData.value.placementId)
            loadBanner()
        }
        bannerAds = ads
    }

    override fun destroy() {
        bannerAds?.destroy()
        // After this, show logs a show error and returns null.
        bannerAds = null
    }

    override fun isRefreshable(): Boolean = refreshEnabled
    override fun getBannerSize(context: Activity): BannerSize = BannerSizeStandard

    override fun show(): View? {
        bannerAds?.let { ads ->
            listener?.onShowRequested()
            // A banner without a view falls through, so onShowRequested is followed by a show
            // error.
            ads.adView?.let { return it }
        }
        listener?.let { emitError(1, "No ad is present", it) }
        return null
    }
}
