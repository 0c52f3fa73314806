/*
 * Takes one ad from bid to display. loadRtb stores the bid context, activity and load callback,
 * then takes one of two paths. If the bid carries markup, loadHtml passes a RendererLoadTask to
 * the performance tracker; that task builds the concrete renderer and stores it back here. If the
 * bid carries only an nUrl, a request to it is submitted on the task executor. Renderer events
 * come back through the RendererListener methods: load outcomes go to callback and display events
 * go to listener. show or showView needs a renderer from a finished load, and release clears it.
 */
package app.inventory.renderer

import adError.AdErrorCode
import ads.model.AdType2
import app.performance.Performance as Analytics
import android.app.Activity
import android.view.View
import common.AdTypeResolver
import app.async.TaskExecutor as Config
import app.async.TaskExecutor as ScopeHolder
import io.bidmachine.b0_2
import app.mraid.Placement
import ads.rtb2.HttpFetchTask as NurlRequest
import context.GarleBex
import app.tracing.PerformanceTracker
import player.PlayerType
import app.renderer.AdRenderer
import app.renderer.RendererListener
import rtb.AdResponse2
import ads.rtb2.ServerUrlConfig as AdResponseLoader
import rtb.NurlListener
import showing.AdShowListener as ShowListener
import java.lang.ref.WeakReference

internal class InventoryRenderer(
    val adType: AdType2,
    adResponseLoader: AdResponseLoader,
    val taskExecutorService: Config,
    val sdkClient: b0_2,
) : RendererListener {

    /**
     * Set by RendererLoadTask for MRAID or VAST bids. It stays null for HTML or missing bid types
     * and after release.
     */
    var renderer: AdRenderer? = null
    var callback: RendererLoadCallback? = null
    var listener: ShowListener? = null
    /**
     * Held weakly, so once the activity is collected, show reports "Activity null" and showView
     * returns null.
     */
    var activityRef: WeakReference<Activity> = WeakReference(null)
    var htmlContent: String? = null
    var rtbContext: AdResponse2? = null

    /**
     * Banner becomes INLINE and every other type becomes INTERSTITIAL. RendererLoadTask turns
     * INTERSTITIAL into a fullscreen setting.
     */
    val adFormat = lazy {
        when (adType) {
            AdType2.BANNER -> Placement.INLINE
            else -> Placement.INTERSTITIAL
        }
    }

    /**
     * Read from config only on first use. A missing key counts as false.
     */
    val allowsBackground = lazy {
        adResponseLoader.get<Boolean>("settings_rendererAllowsBackground") ?: false
    }

    fun loadHtml(
        htmlContent: String,
        customParams: Map<String, Any?>?,
        bidType: PlayerType?,
        activity: Activity,
        callback: RendererLoadCallback?,
        adSize: GarleBex?,
    ): Unit? {
        // The metric is named after the bid type id, so a null bidType gives a name ending in
        // "null".
        return (Analytics.tracker() as PerformanceTracker).measureSync("RendererLoad_${bidType?.id}", RendererLoadTask(renderer = this, activity = activity, callback = callback, customParams = customParams, bidType = bidType, htmlContent = htmlContent, adSize = adSize))
    }

    /** The renderer loaded the ad: the load callback hears of it, as of a failure. */
    override fun onLoaded() {
        callback?.onLoadResult(null)
    }

    /** The ad was closed: the show listener hears of it. */
    override fun onDismissed() {
        listener?.onClosed()
    }

    /**
     * Any renderer-side failure reaches the load callback as AdErrorCode.OTHER with the renderer's
     * message.
     */
    override fun onRendererError(error: String) {
        callback?.onError(AdErrorCode.OTHER, error)
    }

    override fun onShowError(error: String) {
        listener?.onShowError(error)
    }

    /**
     * Both ids are dropped; the listener only learns that an impression happened.
     */
    override fun onImpression(placementId: String, eventId: String) {
        listener?.onImpression()
    }

    override fun onClicked() {
        listener?.onClicked()
    }

    override fun onCompleted() {
        listener?.onCompleted()
    }

    /**
     * Goes to the load callback, not the show listener.
     */
    override fun onLeftApplication() {
        callback?.onLeftApplication()
    }

    override fun onShown() {
        listener?.onShown()
        // Runs after the show listener. The stored bid context, if there is one, is handed to
        // sdkClient.
        rtbContext?.let { sdkClient.y(it) }
        if (htmlContent != null && AdTypeResolver.shouldEnableShowOm7Ad(if (rtbContext?.adProviderName == "Outfit7") "Outfit7" else rtbContext?.adProviderName,)) {
        }
    }

    fun loadRtb(rtbContext: AdResponse2, activity: Activity, callback: RendererLoadCallback) {
        // These are stored before branching, so the nUrl path and later listener events can reach
        // them too.
        this.activityRef = WeakReference(activity)
        this.callback = callback
        this.rtbContext = rtbContext

        val bid = rtbContext.seatBid?.winningBid
        // Markup in adm takes priority over nUrl. What gets rendered is adCreative, which becomes
        // an empty string when null, not adm itself.
        when {
            bid?.adm != null -> {
                loadHtml(
                    htmlContent = rtbContext.adCreative.orEmpty(), customParams = rtbContext.adUnitConfig?.interstitialRenderingControlMap, bidType = rtbContext.bidType, activity = activity, callback = callback, adSize = GarleBex(
                        rtbContext.placementId, rtbContext.adProviderName, rtbContext.adUnitId
                    )
                )
            }

            // NurlListener wraps this renderer, and the request is submitted with a timeout value
            // of 15000.
            bid?.nUrl != null -> {
                (taskExecutorService as ScopeHolder).submitWithTimeout(NurlRequest(bid.nUrl, 3), NurlListener(this@InventoryRenderer), 15000L, null)
            }

            else -> callback.onError(AdErrorCode.SDK_INTERNAL_ERROR, "Bid cant be null.")
        }
    }

    fun show(listener: ShowListener) {
        val activity = activityRef.get()
        // Stored before the activity check, so later renderer events reach this listener even
        // after a failed show.
        this.listener = listener
        if (activity != null) {
            renderer?.show(activity)
        } else {
            listener.onShowError("Activity null")
        }
    }

    /**
     * Unlike show, this reports no error. A missing activity or renderer just returns null.
     */
    fun showView(listener: ShowListener): View? {
        this.listener = listener
        return activityRef.get()?.let { renderer?.show(it) }
    }

    /**
     * activityRef, htmlContent and rtbContext are kept. Only the renderer and both listeners are
     * dropped.
     */
    fun release() {
        renderer?.release()
        renderer = null
        callback = null
        listener = null
    }

}
