/*
 * Interstitial adapter: loadAd builds an ad request and hands it to loadInterstitial with a router
 * that holds this adapter weakly. The request gets a screen-sized AdSize2 only when targeting
 * params are present. The loaded ad is read from the public ad field, which this class never
 * assigns itself. show acts only when that field is set and reports onShown to the callback saved
 * by loadAd, while destroy just drops the reference.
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
import ads.state.Default
import app.async.labelFor
import app.auth.SplashCallback
import dramerex.mo1
import android.app.Activity
import android.util.DisplayMetrics
import banner2.AdSize2
import java.lang.ref.WeakReference

class AdxInterstitialAd(
    placements: Map<String, Any?>,
    payload: Map<String, Any?>,
    private val ibaEnabled: Boolean,
    private val appServices: AppServices,
    private val adType: AdType2 = AdType2.INTERSTITIAL,
) : AdFormatAdapter {

    private val config by lazy { AdxPlacementData.fromMap(placements) }
    private val payloadData by lazy { GooglePayloadData.fromMap(payload) }
    private val adxIbaConfigurator by lazy { AdxIbaConfigurator(appServices) }
    var ad: RequestContract? = null
    var loadCallback: AdCallback? = null

    override fun initialize(activity: Activity, data: AdData, splashCallback: SplashCallback?, loadCallback: AdLoadCallback?) {
        AdMobInitializer.initialize(activity, loadCallback, splashCallback)
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, context: AdContext) {
        this.loadCallback = callback
        // The category label is attached only for hybrid placements; otherwise null is passed on.
        val additionalCategory = if (config.hybrid) labelFor(adType) else null

        if (context is Default) {
            // When targetingParams is null the let block is skipped, and a plain request without
            // params or size is built instead.
            val adRequest = context.targetingParams?.let { targets ->
                val metrics: DisplayMetrics = activity.resources.displayMetrics
                // Screen size is converted from pixels to dp and truncated; for example, 1080 px
                // at density 2.75 gives 392.7, so 392.
                val adWidth = (metrics.widthPixels / metrics.density).toInt()
                val adHeight = (metrics.heightPixels / metrics.density).toInt()
                AdxAdRequests.buildAdRequestWithParams(
                    activity.applicationContext,
                    ibaEnabled,
                    appServices,
                    adxIbaConfigurator,
                    payloadData,
                    config.placement,
                    targets,
                    AdSize2(adWidth, adHeight),
                    additionalCategory
                )
            } ?: AdxAdRequests.buildAdRequest(
                activity.applicationContext,
                ibaEnabled,
                appServices,
                adxIbaConfigurator,
                payloadData,
                config.placement,
                additionalCategory
            )
            // The router keeps only a weak reference, so a pending load does not keep the adapter
            // alive.
            loadInterstitial(adRequest, AdLoadCallbackRouter(8, WeakReference(this)))
        } else {
            callback.onLoadFailed(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Expected default loading payload"))
        }
    }

    override fun destroy() {
        // Only the reference is dropped; nothing is called on the ad itself.
        ad = null
    }

    override fun show(activity: Activity) {
        // Two fields are set to true before showing, which the grid adapter does not do, and then
        // onShown is reported. Without a loaded ad, only a log entry is written, and only if a
        // callback was saved.
        if (ad != null) {
            (ad as mo1).apply {
                b.o = true
                b.p = true
                show(activity)
            }
            loadCallback?.onShown()
        } else {
            loadCallback?.let { AdLogger.logShowError(1, "Adx interstitial not ready to show", it) }
        }
    }
}
