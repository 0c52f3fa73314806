/*
 * Bridges the TorneRel interstitial SDK to AdFormatAdapter. initialize starts the SDK once, loadAd
 * creates and requests an interstitial, show displays it, and destroy releases it. Placement data
 * is parsed lazily on first use.
 */
package ads.tornerel

import ads.model.AdData
import ui.InitStarted as Loading
import loading.AdLoadCallback
import android.app.Activity
import app.auth.SplashCallback
import com.mbridge.msdk.advanced.manager.e_2
import com.ixtenix.inventory.navidad.adapters.tornerel.data.PlacementData
import com.tornerel.tax.api.TorneRelAds
import com.tornerel.tax.api.TorneRelInterstitialAds
import app.ads.adapter.AdEventForwarder as InterstitialListener
import ads.logging.AdLogger.logShowError as emitError
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.Initialized
import placement.PlacementDataFactory
import java.lang.ref.WeakReference

internal class TorneRelInterstitialAdapter(placements: Map<*, *>) : AdFormatAdapter {
    private val placementData: Lazy<PlacementData> = lazy(PlacementDataFactory(25, placements))
    private var listener: AdCallback? = null
    private var interstitialAds: TorneRelInterstitialAds? = null
    override fun initialize(activity: Activity, data: AdData, callback: SplashCallback, loadCallback: AdLoadCallback) {
        val appId = placementData.value.appId
        // A started SDK reports Initialized at once; otherwise Loading is sent first.
        if (TorneRelAds.isInitialized()) {
            callback.invoke(Initialized)
        } else {
            loadCallback.invoke(Loading)
            // The channel is set before init, and the callback is handed to e_2.r instead of being
            // invoked directly.
            TorneRelAds.setChannel("EXAMPLE_CHANNEL")
            TorneRelAds.init(activity, appId)
            e_2.r(null, 1, null, callback)
        }
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, adContext: AdContext) {
        listener = callback
        // Built on the activity itself. The SDK listener gets the callback only as a
        // WeakReference, while the listener field holds it strongly.
        val ads = TorneRelInterstitialAds(activity).apply {
            setListener(InterstitialListener(5, WeakReference(callback)))
            setAdUnitId(placementData.value.placementId)
            loadInterstitial()
        }
        interstitialAds = ads
    }

    override fun destroy() {
        interstitialAds?.destroy()
        // Nulling the field makes a later show log a show error.
        interstitialAds = null
    }

    /**
     * The activity argument is not used; the loaded SDK object shows itself.
     */
    override fun show(activity: Activity) {
        interstitialAds?.let {
            listener?.onShowRequested()
            it.show()
            return
        }
        listener?.let { emitError(1, "No ad is present", it) }
    }
}
