/*
 * Loads and shows AppLovin banners for the mediation layer. load stores the listener and hands the
 * request to the main thread through a dispatch task. The AppLovin view and the listener are kept
 * in adView and listener, which AdLoadCallback reads when an ad arrives and which show returns.
 * destroy detaches the view's listeners, destroys the view and clears both fields, so show returns
 * null afterwards.
 */
package app.ads6

import android.app.Activity
import android.content.Context
import android.view.View

import com.applovin.adview.AppLovinAdView
import com.elvelin.sirius.adapters.applovin.payloads.AppLovinPayloadData
import com.elvelin.sirius.adapters.applovin.placements.AppLovinPlacementData

import ads.mediation.AdLoadCallback
import ads.mediation.AdapterParameters
import ads.mediation.BannerAdapter
import ads.mediation.ConsentFlag
import ads.mediation.MainThread
import ads.mediation.ScreenOrientation
import ads.mediation2.BannerEventListener

import adapter.dispatch.DispatchTask
import app.util3.CompatUtils
import age.signals.CanceledTaskListener
import logging.AppLovinLoggers

class AppLovinBannerAdapter(placements: Map<*, *>, payload: Map<*, *>) : BannerAdapter {
    var listener: AdLoadCallback? = null
    var adView: AppLovinAdView? = null
    val placementData: AppLovinPlacementData = AppLovinPlacementData.fromPlacements(placements)
    val errorMapper = AdErrorMapper()
    val supportedTypes: Set<ConsentFlag> = AppLovinPrivacy.childDirectedFlags

    init {
        // Missing or non-numeric values fall back to defaults. With no adRequestTimeout key the
        // template gives the text "null", toIntOrNull returns null and the timeout becomes 10;
        // maxCap falls back to 0 in the same way.
        val payloadData = AppLovinPayloadData(
            "${payload["adRequestTimeout"]}".toIntOrNull() ?: 10,
            "${payload["maxCap"]}".toIntOrNull() ?: 0
        )
        payloadData.maxCap
    }

    fun log(message: String) {
        AppLovinLoggers.logger().debug("[AppLovinBannerAdapter] $message")
    }

    override fun load(context: Context?, params: AdapterParameters, listener: AdLoadCallback) {
        log("loadBannerAd() - Entry")
        // Stored before the dispatch so that a load result reaching AdLoadCallback finds this
        // listener.
        this.listener = listener
        MainThread.runOnMainThread(DispatchTask(17, this, params, context))
    }

    override fun destroy() {
        val view = adView
        if (view != null) {
            view.setAdClickListener(null)
            view.setAdDisplayListener(null)
            view.setAdLoadListener(null)
            view.destroy()
        }
        adView = null
        listener = null
    }


    override fun targetingFlags(): Set<ConsentFlag> = supportedTypes

    override fun initialize(context: Context?, params: AdapterParameters, callback: CanceledTaskListener?) {
        log("initialize() - Entry")
        // context and callback must be non-null; the !! operators throw otherwise.
        CompatUtils.initializeAppLovin(context!!, placementData.sdkKey, params, callback!!)
    }

    override fun getBannerSize(activity: Activity): ScreenOrientation = ScreenOrientation.NORMAL

    override fun show(): View? {
        // Returns null until a view exists. invokeAdShown fires only when a view is actually
        // returned.
        val view = adView ?: return null
        (listener as BannerEventListener?)?.ad?.invokeAdShown()
        return view
    }
}
