/*
 * Tracks one promo placement's shown creative, whether it is ready, the host callback and the
 * creative cache path. The start method does the setup. It registers the listener on the parser's
 * event queue and can wipe the creative cache. It then passes any promo JSON already present to
 * the subclass's onPromoData and last adds itself to the source data's listeners. Loaded creatives
 * come back through onCreativeReady, which either shows them or reports an error, and notifyReady
 * pushes the new readiness to the host's news manager and web view bridge.
 */
package app.bridge2

import android.content.Context
import app.analytics.AnalyticsTracker
import app.banner.AnchoredBannerSize
import app.buildinfo.InstalledAppsManager
import app.core.Performance
import app.files.AppUtils
import app.news.NewsCreative
import app.news.NewsPromoData
import app.promo.MainDispatcher
import app.text.StringChecks
import app.webview.WebViewBridge
import com.ixtenix.engine.promo.PromoNewsManager
import java.io.File
import kotlinx.coroutines.launch
import org.json.JSONObject
import sdk.adapter.CallbackAdapter
import tracking.TrackingEvent

abstract class PromoController {
    lateinit var context: Context
    lateinit var sourceData: AnchoredBannerSize
    lateinit var parser: PromoParser
    lateinit var listener: AwaitBidContinuation

    var activeCreative: AutoNewsAd? = null
    var pendingCreative: AutoNewsAd? = null
    var isReady = false
    var callback: CallbackAdapter? = null
    var cachePath: String? = null

    /**
     * Compares by identity, not equals, and returns false while no creative is active.
     */
    fun isActiveCreative(creative: AutoNewsAd): Boolean {
        return activeCreative?.let { creative === it } ?: false
    }

    abstract fun onPromoData(promoData: JSONObject, byUser: Boolean)

    /**
     * Callbacks for a creative that has since been replaced are ignored, so a late load cannot
     * change readiness. A creative set with zero creatives is reported as "no-valid-creatives"
     * instead of being shown.
     */
    open fun onCreativeReady(creative: AutoNewsAd) {
        if (this.isActiveCreative(creative)) {
            if ((creative.creativeSet as CreativeSet).getCreatives().size == 0) {
                this.reportError("no-valid-creatives")
            } else {
                this.onCreativeShown(creative)
            }
        }
    }

    open fun onCreativeShown(creative: AutoNewsAd) {
        // The promo data reaches the listener before readiness is set, so the listener already has
        // it when the host is told.
        listener.submit(creative.promoData as AdListener2)
        this.notifyReady(creative, true)
    }

    fun reportError(type: String) {
        // Sends nothing unless "promo-error" is on. The second event, which carries the raw promo
        // JSON, needs both settings to be true.
        if ((Performance.getAnalytics() as AnalyticsTracker).getSetting("promo-error") == true) {
            (Performance.getAnalytics() as AnalyticsTracker).sendEvent(
                TrackingEvent(
                    type,
                    "",
                    10
                )
            )

            if ((Performance.getAnalytics() as AnalyticsTracker).getSetting("promo-error-details") == true) {
                (Performance.getAnalytics() as AnalyticsTracker).sendEvent(
                    TrackingEvent(
                        type,
                        "",
                        (sourceData.promoJson as JSONObject).toString()
                    )
                )
            }
        }

    }

    fun notifyReady(creative: AutoNewsAd?, ready: Boolean) {
        // Passing null matches only while no creative is active. For example, reset clears
        // activeCreative and then calls this with null, so isReady becomes false.
        if (creative === activeCreative) {
            isReady = ready
            this.callback?.let { callback ->
                val host = callback.target as PromoHost
                host.promoController?.let { controller ->
                    if (controller.isReady) {
                        host.manager?.let { manager ->
                            val news = manager as PromoNewsManager
                            news.scope.launch(block = MainDispatcher(news, ready, null))
                        }
                    }
                }

                host.nativeBanner?.let { native ->
                    val placementsJson = JSONObject()
                    // Any failure while building the JSON is swallowed. The message is still sent
                    // with the fields put so far, for example only "ready".
                    try {
                        placementsJson.put("ready", native.isReady)
                        val nativeCreative = native.activeCreative as NewsCreative?
                        if (nativeCreative != null) {
                            val promoData = nativeCreative.promoData as AdListener2?
                            if (promoData != null) {
                                val data = promoData as NewsPromoData
                                if (data.placements != null) {
                                    placementsJson.put("placements", data.getPlacements())
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                    val params = placementsJson.toString()
                    // With no manager on the host there is no bridge, and the placement state is
                    // not sent.
                    val bridge: WebViewBridge? = host.manager?.let { manager -> (manager as PromoNewsManager).engineMessenger as WebViewBridge }
                    if (bridge != null) {
                        bridge.sendMessage("PromoNewsPlugin", "SetTalbeVioReadyForPlacements", params)
                    }
                }
            }
        }
    }


    fun getCreativesPath(): String {
        // The creatives live under the app's files directory. Reset deletes this folder, and start
        // keeps the same path in cachePath.
        return File(context.filesDir.path, "promocreatives").path
    }

    open fun reset(clearCache: Boolean) {
        // A failed delete is caught, so reset still clears the active creative and readiness.
        if (clearCache) {
            try {
                AppUtils.deleteRecursively(File(this.getCreativesPath()))
            } catch (e: Exception) {
                this.getCreativesPath()
            }
        }

        activeCreative = null
        this.notifyReady(null, false)
    }

    open fun start(callback: CallbackAdapter) {
        // The callback is stored before reset and onPromoData run, so any notifyReady they trigger
        // can already reach the host.
        this.callback = callback
        cachePath = this.getCreativesPath()
        // The queue is locked here because parsePromo copies it under the same lock.
        synchronized(this.parser.eventQueue) { (this.parser.eventQueue as ArrayList<AwaitBidContinuation>).add(listener) }
        if (this.sourceData.clearCache) {
            this.reset(true)
        }

        (this.sourceData.promoJson as JSONObject?)?.let {
            // The source's autoShow flag is passed as the byUser argument.
            this.onPromoData(it, this.sourceData.autoShow)
        }

        // Registration on the source data comes last, after the initial promo JSON has been
        // handled.
        synchronized(this.sourceData.listeners) { this.sourceData.listeners.add(this) }
    }

    companion object {
        @JvmStatic
        fun hasUnplayableCreatives(promoData: AdListener2): Boolean {
            var count = 0

            for (creative in promoData.creatives!!) {
                if (StringChecks.isNotBlank(creative.placement) && (Performance.getInstalledAppsSource() as InstalledAppsManager).isInstalled(creative.placement, false)) {
                    ++count
                }
            }

            return promoData.creatives!!.size != count
        }
    }

}
