/*
 * Loads AppLovin interstitial ads and shows a loaded one in a dialog. load saves the listener and
 * dispatches the request to the main thread; AdLoadCallback later stores the received ad in
 * loadedAd or clears it on failure. show reads loadedAd under the adapter's own lock and reports a
 * not-ready error when it is null. Otherwise it wires listeners that hold the adapter weakly into
 * a new dialog before rendering. destroy clears the ad and the listener.
 */
package app.ads6

import android.app.Activity
import android.content.Context

import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.adview.AppLovinInterstitialAdDialog
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinSdk
import com.elvelin.sirius.adapters.applovin.placements.AppLovinPlacementData

import ads.mediation.AdLoadListener2
import ads.mediation.AdapterParameters
import ads.mediation.ConsentFlag
import ads.mediation.InterstitialAdapter
import ads.mediation.MainThread
import ads.mediation.AdErrorCode
import ads.mediation.AdShowError

import adapter.dispatch.DispatchTask
import app.util3.CompatUtils
import age.signals.CanceledTaskListener
import logging.AppLovinLoggers

import java.lang.ref.WeakReference

class AppLovinInterstitialAdapter(placements: Map<*, *>) : InterstitialAdapter {
    var listener: AdLoadListener2? = null
    @JvmField var loadedAd: AppLovinAd? = null
    val placementData = AppLovinPlacementData.fromPlacements(placements)
    val errorMapper = AdErrorMapper()
    val supportedTypes = AppLovinPrivacy.childDirectedFlags

    fun log(message: String) {
        AppLovinLoggers.logger().debug("[AppLovinInterstitialAdapter] $message")
    }

    override fun load(context: Context?, params: AdapterParameters, listener: AdLoadListener2) {
        log("load() - Entry")
        this.listener = listener
        MainThread.runOnMainThread(DispatchTask(18, this, params, context))
    }

     override fun initialize(context: Context?, params: AdapterParameters, callback: CanceledTaskListener?) {
        log("initialize() - Entry")
        CompatUtils.initializeAppLovin(context!!, placementData.sdkKey, params, callback!!)
    }

    override fun targetingFlags(): Set<ConsentFlag> = supportedTypes

    override fun show(activity: Activity): Boolean {
        log("show() - Entry")
        // Takes a snapshot under the lock so that a concurrent clear cannot change the ad between
        // the null check and showAndRender.
        val ad = synchronized(this) { loadedAd }
        if (ad == null) {
            listener?.handleShowFailure(
                AdShowError(AdErrorCode.AD_NOT_READY, "Applovin not ready to show interstitial ad.")
            )
            log("show() - Exit (not ready)")
            return false
        }
        // All four listeners share this one reference and reach the adapter only through it, so
        // they do nothing once the adapter is collected.
        val reference = WeakReference<Any>(this)
        val b_ = DisplayListener(1, reference)
        val c_ = AdLoadCallback(1, reference)
        val a_ = ClickListener(1, reference)
        val o_ = VideoPlaybackListener(0, reference)

        val dialog: AppLovinInterstitialAdDialog = AppLovinInterstitialAd.create(
            AppLovinSdk.getInstance(activity.applicationContext), activity.applicationContext
        )
        dialog.setAdDisplayListener(b_)
        dialog.setAdClickListener(a_)
        dialog.setAdLoadListener(c_)
        dialog.setAdVideoPlaybackListener(o_)
        dialog.showAndRender(ad)
        log("show() - Exit")
        return true
    }

    override fun destroy() {
        synchronized(this) { loadedAd = null }
        listener = null
    }
}
