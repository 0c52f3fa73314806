/*
 * Holds the state of one ad (renderer, load callback, show listener, bid context and a weak
 * activity reference), which RendererLoadTask fills in while loading. Control goes from
 * loadFromBid to one of three paths: inline markup passed to loadRenderer, a fetch of the bid's
 * URL, or an error. show or getAdView then stores the show listener and displays the renderer.
 * Renderer events are split: load errors and dismissal go to the callback, while ready, shown,
 * click, completion and show errors go to the listener.
 */
package app.ads4

import android.app.Activity
import android.view.View
import app.async.TaskExecutor
import app.async.labelsByType
import app.defaults.BidType
import app.tracing.PerformanceTracker
import app.tracing.TraceMode
import app.performance.Performance
import app.renderer.Renderer
import app.renderer.RendererListener
import ads.interstitial.InterstitialOptions
import ads.rtb2.BidderResult
import ads.rtb2.HttpFetchTask
import ads.rtb2.RtbFetchCallback
import ads.rtb2.ServerUrlConfig
import app.res.AdErrorCode
import app.ads.AdType2
import java.lang.ref.WeakReference

/**
 * Loads ad content into a [Renderer], shows it and forwards the renderer events
 * to the load callback and the show listener.
 */
class AdRenderer(
    val adType: AdType2,
    serverUrlConfig: ServerUrlConfig,
    val taskExecutorService: TaskExecutor,
    val rtbHandler: MultiRoleHandler
) :
    RendererListener {
    /**
     * Set by RendererLoadTask; stays null before loading, after release, or for an unsupported bid
     * type, and show then does nothing.
     */
    var renderer: Renderer? = null
    var callback: AdapterListener? = null
    var listener: ShowListener? = null
    var htmlContent: String? = null
    var rtbContext: BidderResult? = null
    /**
     * Weak, so this object does not keep the activity alive; once the activity is collected, show
     * reports "Activity null".
     */
    var activityRef: WeakReference<Activity> = WeakReference(null)
    /**
     * Both lazies are computed from adType on their first read, which happens in RendererLoadTask,
     * and are reused after that.
     */
    val placement = lazy { BidTypeUtils.getEndCardPlacement(adType) }
    val enabledFlag = lazy { BidTypeUtils.getVideoPlayback(adType) }

    /**
     * The trace name carries the bid type label, for example "RendererLoad_null" when bidType is
     * null.
     */
    fun loadRenderer(
        htmlContent: String,
        controlMap: Map<*, *>?,
        bidType: BidType?,
        activity: Activity,
        callback: AdapterListener?,
        adParams: InterstitialOptions?
    ): Unit? {
        return Performance.instance().trace(
            "RendererLoad_${bidType?.label}",
            RendererLoadTask(
                renderer = this,
                activity = activity,
                callback = callback,
                controlMap = controlMap,
                bidType = bidType,
                htmlContent = htmlContent,
                adParams = adParams
            )
        )
    }

    fun loadFromBid(
        rtbContext: BidderResult,
        activity: Activity,
        callback: AdapterListener
    ) {
        this.activityRef = WeakReference(activity)
        this.callback = callback
        this.rtbContext = rtbContext
        val bid = rtbContext.seatBid.winningBid
        // No winning bid, or one with neither adm nor nUrl, falls through to the internal error.
        if (bid?.adm != null) {
            val tracker = Performance.instance() as PerformanceTracker
            // The shared counter makes each trace id unique, such as "RendererGetAdCreative0" and
            // then "RendererGetAdCreative1".
            val traceId = "RendererGetAdCreative" + tracker.traceCounter.getAndIncrement()
            tracker.beginTrace(traceId, "RendererGetAdCreative", TraceMode.SYNC)
            val htmlContent = try {
                bid.adCreative ?: ""
            } finally {
                tracker.endTrace(traceId, "RendererGetAdCreative")
            }
            loadRenderer(
                htmlContent = htmlContent,
                controlMap = rtbContext.bidderPayload.interstitialRenderingControlMap,
                bidType = rtbContext.seatBid.bidType,
                callback = callback,
                activity = activity,
                adParams = InterstitialOptions(
                    closed = rtbContext.closed,
                    winNotifyUrl = rtbContext.winNotifyUrl,
                    markup = rtbContext.markup
                )
            )
        } else if (bid?.nUrl != null) {
            // With no inline markup, the creative is fetched asynchronously with a 15000 ms
            // timeout, and RtbFetchCallback is given this renderer.
            taskExecutorService.executeTask(
                HttpFetchTask(url = bid.nUrl),
                RtbFetchCallback(adRenderer = this),
                15000L,
                null
            )
        } else {
            callback.onError(AdErrorCode.SDK_INTERNAL_ERROR, "Bid cant be null.")
        }
    }

    /**
     * Stores the listener before showing, so later renderer events reach it; returns null when the
     * activity is gone or no renderer exists.
     */
    fun getAdView(listener: ShowListener): View? {
        val activity = activityRef.get()
        this.listener = listener
        return if (activity != null) {
            renderer?.show(activity)
        } else null
    }

    fun show(listener: ShowListener) {
        val activity = activityRef.get()
        this.listener = listener
        if (activity != null) {
            renderer?.show(activity)
        } else
            listener.onError("Activity null")
    }

    /**
     * Releases the renderer before dropping the references; rtbContext, htmlContent and
     * activityRef are kept.
     */
    fun release() {
        renderer?.release()
        renderer = null
        callback = null
        listener = null
    }

    override fun onCompleted() {
        listener?.onCompleted()
    }

    override fun onClicked() {
        listener?.onClicked()
    }

    /**
     * Dismissal goes to the load callback, not to the show listener.
     */
    override fun onDismissed() {
        callback?.onDismissed()
    }

    /**
     * The content and end-card URL arguments are ignored here.
     */
    override fun onReady(htmlContent: String, endCardUrl: String) {
        listener?.onReady()
    }


    /**
     * URLs are prefetched only when a bid context exists, which happens only after loadFromBid.
     */
    override fun onShown() {
        listener?.onShown()
        rtbContext?.let {
            rtbHandler.prefetchUrls(it)
        }
        htmlContent?.let {
            labelsByType
        }
    }

    /**
     * Renderer errors go to the load callback as OTHER, while show errors below go to the show
     * listener.
     */
    override fun onRendererError(errorMessage: String) {
        callback?.onError(AdErrorCode.OTHER, errorMessage)
    }

    override fun onShowError(errorMessage: String) {
        listener?.onError(errorMessage)
    }
}
