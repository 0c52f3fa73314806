/*
 * Game wall grid adapter: loadAd first reports icon data built from the placement as the loaded
 * result, then starts an interstitial load for the same ad unit. A placement without an icon url
 * fails before any request is made. The loaded ad arrives through the public ad field, which show
 * casts and displays and destroy clears.
 */
package ads.adx.adapter

import admob.adapter.AdMobInitializer
import ads.AppServices
import ads.adapter2.AdLoadCallbackRouter
import ads.loader.loadInterstitial
import ads.payload.GooglePayloadData
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.loader.RequestContract
import ads.logging.AdLogger
import ads.model.AdData
import ads.model.AdType2
import loading.AdLoadCallback
import app.async.labelFor
import app.auth.SplashCallback
import dramerex.mo1
import com.ixtenix.inventory.api.core.AdIconData
import android.app.Activity
import java.lang.ref.WeakReference

class AdxIxbeNiaGridAd(
    private val appServices: AppServices,
    placements: Map<String, Any?>?,
    payload: Map<String, Any?>,
    private val ibaEnabled: Boolean
) : AdFormatAdapter {

    /**
     * A null placements map is treated as empty, so parsing still runs.
     */
    private val placement by lazy { AdxPlacementData.fromMap(placements.orEmpty()) }
    private val payloadData by lazy { GooglePayloadData.fromMap(payload) }
    private val adxIbaConfigurator by lazy { AdxIbaConfigurator(appServices) }
    var ad: RequestContract? = null
    var loadCallback: AdCallback? = null

    override fun initialize(activity: Activity, data: AdData, splashCallback: SplashCallback?, loadCallback: AdLoadCallback?) {
        AdMobInitializer.initialize(activity, loadCallback, splashCallback)
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, context: AdContext) {
        this.loadCallback = callback
        val adUnitId = placement.placement
        val additionalCategory = if (placement.hybrid) labelFor(AdType2.GAME_WALL_GRID) else null

        // This is checked first, so a missing url means no icon is reported and no request is
        // sent.
        if (placement.iconUrl == null) {
            callback.onLoadFailed(AdError2(AdErrorCode.OTHER, "Missing icon url for game wall tile icon."))
            return
        }

        val iconData = AdIconData(placement.placement, placement.iconUrl ?: return, placement.iconName.orEmpty())
        // onLoaded fires before the interstitial request is even sent, so the tile is reported
        // from placement data alone. A missing icon name becomes an empty string.
        callback.onLoaded(mapOf("ixbenia-grid" to iconData))

        // This request carries no targeting params or size, and the context argument is never
        // inspected.
        loadInterstitial(
            AdxAdRequests.buildAdRequest(activity.applicationContext, ibaEnabled, appServices, adxIbaConfigurator, payloadData, adUnitId, additionalCategory),
            AdLoadCallbackRouter(7, WeakReference(this))
        )
    }

    override fun destroy() {
        ad = null
    }

    override fun show(activity: Activity) {
        // Shows the ad without setting the two fields the interstitial adapter sets first, then
        // reports onShown.
        if (ad != null) {
            (ad as mo1).show(activity)
            loadCallback?.onShown()
        } else {
            loadCallback?.let { AdLogger.logShowError(1, "Adx game wall grid not ready to show", it) }
        }
    }
}
