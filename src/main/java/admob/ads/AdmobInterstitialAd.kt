/*
 * Loads and shows an AdMob interstitial. loadAd builds a request through AdmobRequests and hands
 * it to InterstitialLoader; results come back to this object through an AdLoadCallbackRouter that
 * holds it weakly. show uses whatever interstitialAd holds at that moment, and destroy clears it.
 */
package admob.ads

import admodel.AdData
import admodel.AdType2
import loading.AdLoadCallback
import logging.AdLogger
import placement.PlacementData
import ads.AppServices
import ads.adapter2.AdLoadCallbackRouter
import ads.loader.InterstitialLoader
import ads.loader.RequestContract
import ads.payload.GooglePayloadData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import admob.adapter.AdMobInitializer
import android.app.Activity
import app.async.labelFor
import app.auth.SplashCallback
import app.services.AppServicesHolder
import java.lang.ref.WeakReference
import dramerex.mo1

class AdmobInterstitialAd(
    private val appServices: AppServices,
    placements: Map<String, Any>?,
    payload: Map<String, Any>,
    private val refreshEnabled: Boolean
) : AdFormatAdapter {

    /**
     * Set by loadAd; show uses it to report the ad as shown or to log that nothing is ready.
     */
    var listener: AdCallback? = null
    var interstitialAd: RequestContract? = null
    private val placements: Lazy<PlacementData> = lazy { PlacementData.fromMap(placements) }
    private val payload: Lazy<GooglePayloadData> = lazy { GooglePayloadData.fromMap(payload) }
    private val ibaConfigurator: Lazy<AppServicesHolder> = lazy { AppServicesHolder(appServices) }

    override fun initialize(activity: Activity, data: AdData, ab: SplashCallback, fcb: AdLoadCallback) {
        AdMobInitializer.instance.initialize(activity, fcb, ab)
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, params: AdContext?) {
        listener = callback
        // Non-null only for hybrid setups, where it adds the placement request extras.
        val placementId = if (placements.value.isHybridSetup) labelFor(AdType2.INTERSTITIAL) else null
        val context = activity.applicationContext
        val placementData = placements.value.adUnitId
        val configurator = ibaConfigurator.value
        // refreshEnabled is passed as the enabled flag that populateRequest hands to the consent
        // settings.
        val request = AdmobRequests.buildAdRequest(
            context, placementData, refreshEnabled, configurator, payload.value, placementId
        )
        InterstitialLoader.loadInterstitial(
            request,
            AdLoadCallbackRouter(2, WeakReference(this)),
        )
    }

    override fun show(activity: Activity) {
        // With no loaded ad, this only logs, and only if a listener is set; otherwise onAdShown is
        // called right after show.
        interstitialAd?.let {
            val ad = (it as mo1).b
            ad.o = true
            ad.p = true
            it.show(activity)
            listener?.onAdShown()
        } ?: listener?.let {
            AdLogger.log(1, "Admob interstitial not ready to show", it)
        }
    }

    override fun destroy() {
        interstitialAd = null
    }
}
