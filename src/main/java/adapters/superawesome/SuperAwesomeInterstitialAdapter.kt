/*
 * Loads and shows SuperAwesome interstitials, which the SDK handles through static members shared
 * by every placement. Each load registers a kind-0 event listener for its placement in a map
 * shared by all instances, installs a class-level dispatcher that routes events by placement id,
 * and starts the load. show plays the placement only if an SAAd is stored for its id.
 */
package adapters.superawesome

import loading.AdLoadCallback
import ads.logging.AdLogger
import ads.model.AdData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.Initialized
import adsdk.SdkBootstrap
import android.app.Activity
import app.auth.SplashCallback
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData
import tv.superawesome.lib.samodelspace.saad.SAAd
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.SAInterstitialAd

class SuperAwesomeInterstitialAdapter(
    placementData: Map<*, *>
): AdFormatAdapter {

    private val placementData = lazy {
        placementData.toPlacementData<PlacementData>()
    }

    private var callback: AdCallback? = null

    private companion object {
        /**
         * Entries are replaced on reload and never removed, and destroy leaves them in place.
         */
        val listeners = HashMap<Int, SAInterface>()
    }

    override fun initialize(
        activity: Activity,
        data: AdData,
        done: SplashCallback,
        onStart: AdLoadCallback
    ) {
        if (!initialized) {
            SdkBootstrap.init(activity.application)
            initialized = true
            com.mbridge.msdk.advanced.manager.e_2.r(null, 1, null, done)
        } else {
            done(Initialized)
        }
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, context: AdContext) {
        this.callback = callback
        // The SDK has one listener, on the class, for every placement: it hands each event to the
        // listener of the latest load of the event's placement.
        listeners[placementData.value.id] = SuperAwesomeEventListener(callback, 0)
        // Every load reassigns the dispatcher, and an event for a placement with no entry is
        // dropped.
        SAInterstitialAd.i = SAInterface { placementId, event -> listeners[placementId]?.onEvent(placementId, event) }
        SAInterstitialAd.k_2 = true
        SAInterstitialAd.b(placementData.value.id, activity)
    }

    /**
     * Nothing is released: the registered listener and any stored ad stay in place.
     */
    override fun destroy() {}

    override fun show(activity: Activity) {
        // Anything other than an SAAd under the placement id, including no entry, counts as not
        // ready.
        if (SAInterstitialAd.h[placementData.value.id] is SAAd) {
            SAInterstitialAd.c(placementData.value.id, activity)
            // Here onShowRequested follows the show call, the reverse of the order in the AppLovin
            // adapters.
            callback?.onShowRequested()
        } else {
            callback?.let {
                // Error code 1 is logged only when a load has stored a callback.
                AdLogger.logShowError(1, "Interstitial ad not available", it)
            }
        }
    }

}
