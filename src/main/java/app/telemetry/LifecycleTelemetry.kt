/*
 * Receives ad adapter callbacks for one ad at a time. It turns them into lifecycle events tracked
 * through appServices.lifecycleTelemetry and forwards the show-side ones to
 * adAdapterShowCallback's adSink. Per-ad flags make only the first load failure, show failure,
 * display and dismissal count; later duplicates are only logged. reset() clears those flags and
 * runs from init, so the instance has to be reset before it handles another ad. onAdShown can post
 * a revenue report to the main-thread executor, and that report runs onAdRevenuePaid, which
 * forwards revenue along with whether an earlier report was made.
 */
package app.telemetry

import ads.error.ShowErrorCode
import ads.error.SiriusError
import ads.mediation.AdErrorCode
import ads.mediation.AdRequestError
import ads.mediation.AdShowError
import ads.model.AdInfo
import ads2.AdAdapter
import ads2.BaseAdAdapter
import adcall.ShowCallbackBridge
import app.ads5.AdLoadHandler
import app.lifecycle.util.MainThreadExecutor
import app.logging2.ApiEndpoints
import app.logging2.Logger2
import app.sdk.init.AppServices
import app.tree.TreeRegistry
import com.elvelin.sirius.api.AdParams
import java.math.BigDecimal
import java.util.concurrent.locks.ReentrantLock

internal class LifecycleTelemetry(
    val appServices: AppServices
) : AdAdapterCallbackDispatcher {

    /**
     * Volatile makes writes visible across threads at once; the other flags are plain fields.
     */
    @Volatile
    var loading: Boolean = false

    /**
     * Set by the first onAdLoadFailed that has a response, so only one load-failure event is sent
     * per reset().
     */
    var loadFailed: Boolean = false

    /**
     * Set by the first onAdDisplayed, even when no show callback is attached.
     */
    var shown: Boolean = false

    /**
     * Set by the first onAdShowFailed, even when no show callback is attached, so later failures
     * are dropped either way.
     */
    var showFailed: Boolean = false

    var revenueSent: Boolean = false

    /**
     * Set by the first onAdDismissed; later dismissals are logged and not reported, but can still
     * trigger cleanup.
     */
    var closed: Boolean = false

    var rewarded: Boolean = false

    var currentAdAdapter: BaseAdAdapter? = null

    /**
     * Passed to onAdRevenue before it is updated, so the first revenue report per reset() sees
     * false and later ones see true.
     */
    var revenueReported: Boolean = false

    var adRequestCallback: AdLoadHandler? = null

    /**
     * When null, show-failed, display, click and dismiss events are neither tracked nor forwarded;
     * onAdShown still tracks its own event.
     */
    var adAdapterShowCallback: ShowCallbackBridge? = null

    val lock = ReentrantLock()
    /**
     * Guarded by its own monitor; reset() clears it inside synchronized(pendingEvents).
     */
    val pendingEvents = ArrayList<Pair<BaseAdAdapter, AdInfo>>()

    /**
     * Starts in the same state that reset() leaves.
     */
    init {
        reset()
    }

    /**
     * Tracks adp-ad-requested, or returns without an event when the adapter has no response. The
     * price is netPrice, or else defaultPrice; for example, a null net price and a default of 0.80
     * send 0.8.
     */
    fun onAdRequested(adAdapter: AdAdapter, requestContext: Map<String, Any?>?, netPrice: BigDecimal?, defaultPrice: BigDecimal?) {
        val base = adAdapter as BaseAdAdapter
        Logger2.instance().log("AdAdapter = " + base.adAdapterId)
        val response = base.response ?: return
        // Reads the request time of the response; the value itself is not used here.
        response.requestedAt

        val requestPrice = netPrice ?: defaultPrice

        // Optional enrichment: a non-empty request context is encoded as JSON under "fPD".
        var fPDContext: String? = null
        // A null or empty context leaves fPD null. A context {"segment":"a"} is encoded as
        // {"fPD":{"segment":"a"}}.
        if (requestContext != null) {
            val nonEmptyContext = requestContext.takeIf { it.isNotEmpty() }
            if (nonEmptyContext != null) {
                val contextMap = mapOf("fPD" to nonEmptyContext)
                // An encoding failure is logged and the event is still sent, only without fPD.
                fPDContext = runCatching {
                    AdLifecycleEvents.payloadAdapter.value.toJson(contextMap)
                }.onFailure { error ->
                    ApiEndpoints.internal(TreeRegistry.nullTree, "telemetry")
                        .error(error, "[LifecycleTelemetry] failed to encode adp-ad-requested context")
                }.getOrNull()
            }
        }

        appServices.lifecycleTelemetry.track(
            AdLifecycleEvents.adapterLifecycleEvent(
                eventId = "adp-ad-requested",
                adAdapter = adAdapter,
                price = requestPrice?.toDouble(),
                fPD = fPDContext
            )
        )
    }

    override fun onAdLoadFailed(adAdapter: AdAdapter, loadError: AdRequestError?) {
        val base = adAdapter as BaseAdAdapter
        Logger2.instance().log("AdAdapter = " + base.adAdapterId)
        // Without a current AdResponse the failure is skipped entirely.
        val response = base.response ?: return
        // The response check runs first, so a failure without a response does not set the flag and
        // a later failure can still be reported.
        if (loadFailed) {
            Logger2.instance().log("Ad already load failed, ignore others.")
            return
        }
        loadFailed = true

        val code = loadError?.adAdapterLoadError?.value
        // A "no-fill" code is sent as adp-ad-load-nofill with a null category; any other code, or
        // null, is sent as adp-ad-load-failed with the code as category.
        val isNoFill = code == "no-fill"

        appServices.lifecycleTelemetry.track(
            AdLifecycleEvents.adapterLifecycleEvent(
                eventId = if (isNoFill) "adp-ad-load-nofill" else "adp-ad-load-failed",
                adAdapter = adAdapter,
                elapsedMillis = response.shownAt - response.requestedAt,
                category = if (isNoFill) null else code,
                message = loadError?.errorMessage
            )
        )
    }

    /**
     * Tracks adp-ad-revenue with the given adInfo on every call; it has no flag guard of its own.
     */
    override fun onAdRevenuePaid(adAdapter: BaseAdAdapter, adInfo: AdInfo) {
        appServices.lifecycleTelemetry.track(
            AdLifecycleEvents.adapterLifecycleEvent(
                eventId = "adp-ad-revenue",
                adAdapter = adAdapter,
                includeAdInfo = true,
                adInfo = adInfo
            )
        )
        adAdapterShowCallback?.onAdRevenue(adAdapter, adInfo, revenueReported)
        revenueReported = true
    }

    /**
     * Callback when an ad adapter successfully displayed an ad to the end user.
     */
    override fun onAdShown(sdkAdAdapter: BaseAdAdapter) {
        val response = sdkAdAdapter.response
        appServices.lifecycleTelemetry.track(
            AdLifecycleEvents.adapterLifecycleEvent(
                eventId = "adp-ad-shown-callback",
                adAdapter = sdkAdAdapter,
                elapsedMillis = response?.let { System.currentTimeMillis() - AdLifecycleEvents.elapsedMillis(it) }
            )
        )

        if (sdkAdAdapter.response != null) {
            // The show callback may be unset; it is then skipped while revenue is still reported.
            val shownCallback = adAdapterShowCallback
            ShowCallbackBridge.log(sdkAdAdapter, "adShown")
            val shownAdInfo = sdkAdAdapter.createAdInfo()
            val adParams = AdParams.fromAdapter(sdkAdAdapter)
            shownCallback?.adSink?.onAdShown(shownAdInfo, adParams)

            // Ad revenue is reported on show only when the adapter does not report impression-level revenue itself.
            if (!sdkAdAdapter.getReportsImpressionLevelRevenue()) {
                // Wraps onAdRevenuePaid so that it is called with the adInfo built here.
                val onRevenue: (AdInfo) -> Unit = { info -> onAdRevenuePaid(sdkAdAdapter, info) }
                val adInfo = sdkAdAdapter.createAdInfo()
                if (adInfo.adImpressionValue == null) {
                    // Stop if there is no revenue data at all.
                    ApiEndpoints.internal(TreeRegistry.nullTree, "ad-info")
                        .debug("No revenue data, skipping ad revenue event!")
                    return
                }
                // onAdRevenuePaid is posted to run after onAdShown returns and tracks its own
                // adp-ad-revenue event; the executor cast throws if it is not a
                // MainThreadExecutor.
                (appServices.taskExecutorService as MainThreadExecutor).post { onRevenue(adInfo) }
            }
        }
    }

    /**
     * Callback when an ad adapter failed to display an ad to the end user.
     */
    override fun onAdShowFailed(
        adAdapter: BaseAdAdapter,
        sdkShowError: AdShowError?,
        siriusError: SiriusError?
    ) {
        Logger2.instance().log("AdAdapter = " + adAdapter.adAdapterId)
        // The flag is set before the callback check, so a failure that arrives while no callback
        // is attached still blocks later failures.
        if (showFailed) {
            Logger2.instance().log("Ad already show failed, ignore others.")
            return
        }
        showFailed = true

        if (adAdapterShowCallback != null) {
            val response = adAdapter.response
            appServices.lifecycleTelemetry.track(
                AdLifecycleEvents.adapterLifecycleEvent(
                    eventId = "adp-ad-show-failed",
                    adAdapter = adAdapter,
                    elapsedMillis = response?.let { it.expiresAt - AdLifecycleEvents.elapsedMillis(it) },
                    category = sdkShowError?.adAdapterShowErrors?.name,
                    message = sdkShowError?.errorMessage,
                    includeAdInfo = true
                )
            )

            val cb = adAdapterShowCallback!!
            // The caller's siriusError wins as given. Otherwise the adapter error is mapped; for
            // example AD_EXPIRED with a null message becomes SiriusError(AD_EXPIRED,
            // "AD_EXPIRED"). With neither error, UNKNOWN is used.
            val debugErr: SiriusError = when {
                siriusError != null -> siriusError
                sdkShowError != null -> {
                    val fallbackMessage =
                        sdkShowError.errorMessage ?: sdkShowError.adAdapterShowErrors.name
                    // This when has no else branch, so every AdErrorCode must be mapped here.
                    val sdkCode = when (sdkShowError.adAdapterShowErrors) {
                        AdErrorCode.AD_NOT_READY -> ShowErrorCode.AD_NOT_READY
                        AdErrorCode.AD_EXPIRED -> ShowErrorCode.AD_EXPIRED
                        AdErrorCode.OTHER -> ShowErrorCode.UNKNOWN
                    }
                    SiriusError(sdkCode, fallbackMessage)
                }
                else -> SiriusError(ShowErrorCode.UNKNOWN)
            }
            ShowCallbackBridge.log(adAdapter, "adShowFailed: $debugErr")
            cb.adSink.onAdShowFailed(adAdapter.createAdInfo(), debugErr, AdParams.fromAdapter(adAdapter))
            return
        }
        Logger2.instance().log("adAdapterShowCallback = null")
    }

    /** Called under [lock] once an adapter's cleanup has dropped [adRequestCallback]. */
    fun onLoadCallbackCleared() {
        Logger2.instance().log("adAdapterLoadCallback cleared")
    }

    /**
     * Callback when an ad adapter's ad is on screen; only the first one per reset() is tracked.
     */
    override fun onAdDisplayed(adAdapter: BaseAdAdapter) {
        Logger2.instance().log("AdAdapter = " + adAdapter.adAdapterId)
        if (shown) {
            Logger2.instance().log("Ad already shown, ignore others.")
            return
        }
        // The flag is set before the callback and response checks, so a display that is not
        // reported still blocks later ones.
        shown = true
        if (adAdapterShowCallback == null) {
            Logger2.instance().log("adAdapterShowCallback = null")
            return
        }
        val response = adAdapter.response ?: return
        appServices.lifecycleTelemetry.track(
            AdLifecycleEvents.adapterLifecycleEvent(
                eventId = "adp-ad-show",
                adAdapter = adAdapter,
                elapsedMillis = response.shownAt - response.requestedAt
            )
        )
    }

    /**
     * Not flag-guarded: every click with a show callback attached is tracked and forwarded.
     */
    override fun onAdClicked(adAdapter: BaseAdAdapter) {
        Logger2.instance().log("AdAdapter = " + adAdapter.adAdapterId)
        // The elvis branch logs and returns Unit, so without a callback nothing is tracked or
        // forwarded.
        val cb = adAdapterShowCallback ?: return Logger2.instance().log("adAdapterShowCallback = null")
        // Elapsed time runs from the show to now; without a response it is sent as null.
        appServices.lifecycleTelemetry.track(
            AdLifecycleEvents.adapterLifecycleEvent(
                eventId = "adp-ad-clicked",
                adAdapter = adAdapter,
                elapsedMillis = adAdapter.response?.let { System.currentTimeMillis() - it.shownAt }
            )
        )
        ShowCallbackBridge.log(adAdapter, "adClicked")
        cb.adSink.onAdClicked(adAdapter.createAdInfo(), AdParams.fromAdapter(adAdapter))
    }

    /**
     * Only the first dismissal per reset() is reported; cleanup runs whenever [shouldCleanup] is
     * set.
     */
    override fun onAdDismissed(adAdapter: BaseAdAdapter, shouldCleanup: Boolean) {
        Logger2.instance().log("AdAdapter = " + adAdapter.adAdapterId)
        if (closed) {
            Logger2.instance().log("Ad already dismissed, ignore others.")
        } else {
            closed = true
            val cb = adAdapterShowCallback
            if (cb != null) {
                val response = adAdapter.response
                if (response != null) {
                    // closedAt is stamped on the response before the elapsed time is computed. For
                    // example, shownAt 10,000 and a current time of 25,000 give 15,000.
                    response.closedAt = System.currentTimeMillis()
                    appServices.lifecycleTelemetry.track(
                        AdLifecycleEvents.adapterLifecycleEvent(
                            eventId = "adp-ad-closed",
                            adAdapter = adAdapter,
                            elapsedMillis = response.closedAt - response.shownAt
                        )
                    )
                }
                ShowCallbackBridge.log(adAdapter, "adDismissed")
                cb.adSink.onAdDismissed(adAdapter.createAdInfo(), AdParams.fromAdapter(adAdapter))
            } else {
                Logger2.instance().log("adAdapterShowCallback = null")
            }
        }
        // Runs whatever the closed flag or callback state, so each duplicate dismissal with
        // shouldCleanup calls cleanup again.
        if (shouldCleanup) {
            adAdapter.cleanup()
        }
    }

    /**
     * Resets the per-ad state flags and drops pending events.
     */
    override fun reset() {
        loading = false
        loadFailed = false
        shown = false
        showFailed = false
        revenueSent = false
        closed = false
        rewarded = false
        currentAdAdapter = null
        // Reset the revenue report flag so the next ad display isn't treated as a duplicate.
        revenueReported = false
        synchronized(pendingEvents) {
            pendingEvents.clear()
        }
    }
}
