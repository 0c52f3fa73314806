/*
 * Adapts the TorneRel banner SDK to the app's ad interface. loadAd2 initializes the shared
 * TorneRel SDK once, then showAdSuspend creates a banner for the parsed placement id and starts
 * loading it. show returns the banner's view, and destroy2 destroys and releases it. The banner
 * and listener fields link these calls, so show yields a view only after showAdSuspend has run and
 * before destroy2.
 */
package tornerel

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import adinit.AdInitScheduler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InitSuccess
import ads.api.InterstitialAd2
import ads.banner.WeakAdListener
import ads.mediation.PlacementDataProvider
import ads.model.AdSize2
import ads.model.LegislationData
import android.app.Activity
import android.view.View
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.tornerel.data.PlacementData
import com.tornerel.tax.api.TorneRelAds
import com.tornerel.tax.api.TorneRelBannerAds
import java.lang.ref.WeakReference
import ui.InitStarted

class TorneRelBannerAdapter(placements: Map<*, *>) : InterstitialAd2 {
    /**
     * Parsed on first access, so a malformed placement map fails when loadAd2 or showAdSuspend
     * first reads it, not at construction.
     */
    private val placementData: PlacementData by lazy {
        PlacementDataProvider.parse(placements, PlacementData::class.java)
    }
    private var bannerAds: TorneRelBannerAds? = null
    private var listener: AdEventCallback? = null

    override fun createView(activity: Activity): AdSize2 =
        AdSize2.NORMAL

    override suspend fun showAdSuspend(
        activity: Activity,
        eventHandler: AdEventHandler,
        loadParams: AdLoadParams
    ) {
        // The cast throws ClassCastException if the handler is not an AdEventCallback.
        listener = eventHandler as AdEventCallback

        val banner = TorneRelBannerAds(activity.applicationContext)
        // The SDK gets a weak reference, so it does not keep the event handler alive.
        val bannerWeakListener = WeakAdListener(7, WeakReference(eventHandler))
        banner.setListener(bannerWeakListener)
        banner.setAdUnitId(placementData.placementId)
        banner.loadBanner()
        bannerAds = banner
    }

    override fun show(): View? {
        val banner = bannerAds
        if (banner != null) {
            listener?.onShowStarted()
            val adView = banner.adView
            if (adView != null) {
                return adView
            }
        }
        // Reached both when no banner exists and when the banner has no view yet; in the latter
        // case onShowStarted has already fired.
        listener?.let { e_2.n(1, "No ad is present", it) }
        return null
    }

    override fun loadAd2(
        activity: Activity,
        legislationData: LegislationData,
        initSuccess: ResumeHandler,
        initStarted: CallbackAction
    ) {
        val appId = placementData.appId
        if (!TorneRelAds.isInitialized()) {
            initStarted.invoke(InitStarted)

            TorneRelAds.setChannel("O7")
            TorneRelAds.init(activity, appId)
            AdInitScheduler.schedule(null, 1, null, initSuccess)
        } else {
            initSuccess.invoke(InitSuccess)
        }
    }

    override fun destroy2() {
        bannerAds?.destroy()
        bannerAds = null
    }
}
