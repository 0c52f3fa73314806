package app.mediation.headerbidding

import android.app.Activity
import android.content.Context
import ads.mediation.AdapterParameters
import ads.mediation.ActivityHolder
import ads.mediation.BidAwareAdapter
import ads.mediation.HeaderBid
import ads.mediation.InitResult
import ads2.BaseAdAdapter
import app.logging2.ApiEndpoints
import app.rtb.creative.ImpressionTracker
import app.sdk.init.AppServices
import app.tree.TreeRegistry
import ads.mediation2.buildAdapterParameters
import ads.mediation2.MediationInitializer
import rtb3.BidSettlement as WinBid
import java.util.Optional
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Header-bidding support for a [BaseAdAdapter]: collects its adapter's bid signals and exposes the bid
 * of the host's response.
 */
internal class BidSignalsCollector(
    val host: BaseAdAdapter,
    val sdkId: String,
    val adapter: BidAwareAdapter,
    val appServices: AppServices,
    val tracker: ImpressionTracker,
    signalsDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /** Backs the bid request's dispatch. */
    private val signalsScope = CoroutineScope(signalsDispatcher + SupervisorJob())

    /**
     * Volatile makes a cached lookup visible to other threads, though two threads racing may both
     * do the lookup.
     */
    @Volatile
    private var cachedBid: Optional<WinBid>? = null

    /**
     * Collects the adapter's signals keyed by [sdkId]; empty when the adapter is disabled or produces
     * none within [SIGNALS_TIMEOUT].
     */
    suspend fun collectSignals(context: Context,
                                       adWidth: Int?,
                                       reference: WeakReference<Activity>? = null
    ): Map<String, Any?> {
        // A child-directed adapter is disabled up-front: it carries no signal.
        if (host.getDisabled() != null) {
            // This is checked before parameters are built, so a disabled adapter is never asked
            // for signals.
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation-hb")
                .debug("$sdkId is disabled (child-directed) - no signals")
            return emptyMap()
        }
        val activityHolder = ActivityHolder(reference)
        val params = buildAdapterParameters(
            appServices, availableBannerWidthDp = adWidth, loadActivity = activityHolder
        )
        // Both waits share one budget. If init takes its full 3 s, about 2 s of the 5 s remain for
        // the signals themselves.
        val signals = withTimeoutOrNull(SIGNALS_TIMEOUT) { awaitSignals(context, params) }
        if (signals == null) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation-hb")
                .debug("$sdkId produced no signals within $SIGNALS_TIMEOUT")
        }
        // A timeout (null) and an empty result both yield an empty map; otherwise the result is a
        // single entry, sdkId to signals.
        return if (signals.isNullOrEmpty()) emptyMap() else mapOf(sdkId to signals)
    }

    private suspend fun awaitSignals(
        context: Context,
        params: AdapterParameters
    ): Map<String, Any?>? {
        // When the adapter calls for it, wait a bounded time for its init; signals are requested either way.
        if (adapter.hasBidData()) {
            val init = withTimeoutOrNull(INIT_TIMEOUT) {
                MediationInitializer.getInitStatus(sdkId, adapter, context, params)
            }
            if (init == null || init == InitResult.INITIALIZED_FAILURE) {
                // The reason is either the failure result or the timeout text.
                val reason: Any =
                    init ?: "timed out after $INIT_TIMEOUT"
                ApiEndpoints.internal(TreeRegistry.nullTree, "mediation-hb")
                    .debug("$sdkId init $reason - asking for signals anyway")
            }
        }
        return requestSignals(context, params)
    }

    /**
     * Asks the adapter for its signals on [signalsScope] and suspends until they arrive or the caller is
     * cancelled.
     */
    private suspend fun requestSignals(
        context: Context,
        params: AdapterParameters
    ): Map<String, Any?>? = suspendCancellableCoroutine { cont ->
        val latch = AtomicReference<CancellableContinuation<Map<String, Any?>?>?>(cont)
        // Cancellation clears the latch, so a late answer finds null and is dropped.
        cont.invokeOnCancellation { latch.getAndSet(null) }
        // Resumes the caller at most once, and only while it is still waiting.
        fun answer(signals: Map<String, Any?>?) {
            // getAndSet hands the continuation to exactly one of answer or cancellation.
            val waiting = latch.getAndSet(null)
            if (waiting != null && waiting.isActive) {
                waiting.resume(signals)
            }
        }
        // This runs on signalsScope rather than the caller's scope, so the caller's timeout does
        // not cancel getSignals; only the answer is discarded. SupervisorJob keeps one failed
        // request from cancelling the others.
        signalsScope.launch {
            val signals = try {
                adapter.getSignals(context, params)
            } catch (e: Exception) {
                ApiEndpoints.internal(TreeRegistry.nullTree, "mediation-hb")
                    .debug("$sdkId failed to produce signals: $e")
                null
            }
            answer(signals)
        }
    }

    /** The bid of the host's response, looked up once and then cached. */
   fun getBid(): WinBid? {
        // Once cachedBid is set, no further lookups are made.
        cachedBid?.let { return it.orElse(null) }
        // Without a response nothing is cached, so a later call tries again.
        val response = host.response ?: return null
        // The lookup class was missing from the tree; inferred: the response's bid whose bidder is
        // this SDK (signals are keyed by the same id).
        val bid = response.bids?.firstOrNull { it.bidderPayload?.networkId == sdkId }
        cachedBid = Optional.ofNullable(bid)
        return bid
    }

    /** True when the current bid has markup or a bid id to render. */
    fun hasValidBid(): Boolean {
        val params = getRenderParams() ?: return false
        // A bid with both markup and bid id blank is not valid.
        return !params.creative.isNullOrBlank() || !params.bidId.isNullOrBlank()
    }

    /** Render parameters of the current bid, or null without one. */
    fun getRenderParams(): HeaderBid? {
        val bid = getBid() ?: return null
        // Expiry travels as the absolute expiresAtMillis.
        return HeaderBid(
            creative = bid.markup,
            bidId = bid.bidId,
            price = bid.price.toBigDecimal(),
            currency = bid.currency,
            expiresAtMillis = bid.expiryTime
        )
    }

    private companion object {
        val SIGNALS_TIMEOUT = 5.seconds
        val INIT_TIMEOUT = 3.seconds
    }
}
