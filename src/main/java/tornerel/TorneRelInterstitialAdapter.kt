/*
 * Adapts the TorneRel interstitial SDK to the app's full-screen ad interface. loadAd2 runs the
 * shared SDK initialization, showAdSuspend creates an interstitial for the parsed placement id and
 * begins loading it, show displays it, and destroy2 destroys and drops it. The stored interstitial
 * and listener link these calls, so show must follow showAdSuspend.
 */
package tornerel

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import adinit.AdInitScheduler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InitSuccess
import ads.api.RewardedAd2
import ads.banner.WeakInterstitialListener
import ads.mediation.PlacementDataProvider
import ads.model.LegislationData
import android.app.Activity
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.tornerel.data.PlacementData
import com.tornerel.tax.api.TorneRelAds
import com.tornerel.tax.api.TorneRelInterstitialAds
import java.lang.ref.WeakReference
import ui.InitStarted

class TorneRelInterstitialAdapter(placements: Map<*, *>) : RewardedAd2 {
    /**
     * Parsed lazily on the first read of appId or placementId.
     */
    private val placementData: PlacementData by lazy {
        PlacementDataProvider.parse(placements, PlacementData::class.java)
    }
    private var interstitialAds: TorneRelInterstitialAds? = null
    private var listener: AdEventHandler? = null

    override suspend fun showAdSuspend(
        activity: Activity,
        eventHandler: AdEventHandler,
        loadParams: AdLoadParams
    ) {
        listener = eventHandler

        val interstitial = TorneRelInterstitialAds(activity)
        // The listener holds the handler weakly, so the SDK's callbacks do not keep it alive.
        interstitial.setListener(WeakInterstitialListener(6, WeakReference(eventHandler)))
        interstitial.setAdUnitId(placementData.placementId)
        interstitial.loadInterstitial()
        interstitialAds = interstitial
    }

    override fun show(activity: Activity) {
        // Only checks that an interstitial object exists, not that its loading has finished.
        if (interstitialAds != null) {
            listener?.onShowStarted()
            interstitialAds?.show()
        } else {
            listener?.let { e_2.o(1, "No ad is present", it) }
        }
    }

    override fun loadAd2(
        activity: Activity,
        legislationData: LegislationData,
        initSuccess: ResumeHandler,
        initStarted: CallbackAction
    ) {
        val appId = placementData.appId
        // Initialization is shared with the other TorneRel adapters. If any of them already ran it,
        // success is reported immediately.
        if (!TorneRelAds.isInitialized()) {
            initStarted.invoke(InitStarted)

            TorneRelAds.setChannel("O7")
            TorneRelAds.init(activity, appId)
            // When init is needed, success is reported later through the scheduler rather than
            // immediately.
            AdInitScheduler.schedule(null, 1, null, initSuccess)
        } else {
            initSuccess.invoke(InitSuccess)
        }
    }

    override fun destroy2() {
        interstitialAds?.destroy()
        interstitialAds = null
    }
}
