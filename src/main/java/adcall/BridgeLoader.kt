/*
 * Turns an adapter configuration into a created mediation adapter, then runs that adapter through
 * either a full ad load or a bid-only load, reporting adapter problems as Outcome values.
 * createAdapter builds a creation config, asks the registry and rejects adapters that report
 * themselves disabled. loadAdapter and loadBid each attach a request from buildRequest to the
 * adapter first, then run performLoad under a time limit. A fill becomes a LoadedAd with a
 * showable wrapper or a BidFill, a no-fill goes through toLoadError, and a timeout becomes a
 * TIMEOUT failure. loadCounter is the only state shared across calls.
 */
package adcall

import ads2.AdAdapter as MediationAdapter
import ads.factory.AdapterFactory
import ads2.AdapterResult
import ads2.BannerConfig
import ads2.BaseAdAdapter as AdAdapterBase
import ads2.BaseConfig
import ads2.CommonAdapterCreationContext
import ads2.RtbAdapterCreationContext
import adunit.AdRequestInfo
import ads.format.AdResponse2
import ads.load.AdCallKey
import ads.load.AdLoadParameters
import ads.mediation.ActivityHolder
import ads.mediation.AdRequestError
import ads.mediation.AdType2
import ads.mediation.AnchoredAdaptiveSize
import ads.mediation.ContextType
import ads.mediation.InlineAdaptiveSize
import ads.mediation.StandardBannerSize
import ads.model.BannerSize
import ads.model.AdInfo
import ads.model.AnchoredAdaptive
import ads.model.InlineAdaptive
import adapter.registry.AdapterFactories as AdNetworkAdapterFactoryService
import com.elvelin.mediation.config.adcall.AdCallConfig.AdAdapterCallConfig
import com.elvelin.sirius.api.AdParams
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import logging.tagged
import app.lifecycle.util.CallableExecutor
import app.telemetry.AdLifecycleEvents
import logging.Log
import ads.error.AdapterFailure
import ads.error.ErrorCode
import ads.error.Failure
import ads.error.AdapterLoadError as FailureStage
import ads.error.LoadOutcome as Outcome
import ads.error.SiriusError
import ads.error.Success
import app.rtb6.BidAware
import ads.show.FullscreenShowableAd
import ads.show.ViewShowableAd
import app.telemetry.lifecycle.EventSink
import rtb3.BidSettlement
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.withTimeoutOrNull

/** A bid round's outcome: the settlement the adapter won with, and its ad info. */
internal data class BidFill(val winningContext: BidSettlement?, val adInfo: AdInfo)

/**
 * Creates mediation adapters and drives their load and bid calls, reporting
 * each attempt as an [Outcome].
 */
internal class BridgeLoader(
    private val adAdapterRegistry: AdapterFactory,
    internal val taskExecutorService: CallableExecutor,
    private val lifecycleTelemetry: EventSink,
    private val adNetworkAdapterFactoryService: AdNetworkAdapterFactoryService
) {

    /** Source of the request ids given to built requests. */
    private val loadCounter = AtomicInteger(0)

    /**
     * Pre-check + create the adapter via the registry.
     */
    suspend fun createAdapter(
        adCallKey: AdCallKey,
        config: AdAdapterCallConfig,
        adCallEvent: BannerSize? = null
    ): Outcome {
        val cfg = config.adapter
        val adType = adCallKey.adUnitType
        // The timeout falls back to DEFAULT_TIMEOUT_SECS when the RTB payload yields none, and
        // missing network id, kind, params or payload become empty values rather than nulls.
        val common = CommonAdapterCreationContext(
            adUnit = AdRequestInfo(adCallKey.adUnitId, adType),
            adAdapterId = cfg.id,
            adNetworkName = cfg.networkId.orEmpty(),
            adapterTimeoutSecs = cfg.rtbPayload?.adRequestTimeoutSeconds ?: DEFAULT_TIMEOUT_SECS,
            factoryImplId = cfg.kind.orEmpty(),
            placements = cfg.params.orEmpty(),
            payload = cfg.rtbPayload?.toMap().orEmpty(),
            expectedCPM = null,
            valuationMethod = null,
        )
        val rtb = RtbAdapterCreationContext(cfg.rtbPayload ?: RtbAdapterPayload())
        // The request shape follows the ad type: view ads carry their banner size, fullscreen ads none.
        val adapterInfo = if (adType == AdType2.BANNER || adType == AdType2.MREC) {
            // A null or unrecognised size maps to StandardBannerSize, so a banner requested
            // without a size still gets a valid config.
            val size = when (adCallEvent) {
                is AnchoredAdaptive -> AnchoredAdaptiveSize(adCallEvent.widthDp)
                is InlineAdaptive -> InlineAdaptiveSize(adCallEvent.widthDp, adCallEvent.maxHeightDp)
                else -> StandardBannerSize
            }
            BannerConfig(common, rtb, size)
        } else BaseConfig(common, rtb)

        // A blank or disabled adapter leaves no create task, which ends in a MISSING_ADAPTERS failure.
        if (cfg.id.isBlank() || !cfg.enabled) {
            return loadFailure(
                errorCode = ErrorCode.MISSING_ADAPTERS,
                message = "No factory for adapter ${cfg.id}"
            )
        }

        // A factory throw becomes a failure here.
        val adapter: AdAdapterBase? = try {
            // Every early exit reports MISSING_ADAPTERS, so callers tell these cases apart only by
            // message.
            adAdapterRegistry.createAdapter(adapterInfo)
        } catch (e: Exception) {
            Log.tagged("mediation").e(e, "Adapter creation crashed for %s", cfg.id)
            // This path skips loadFailure so that the exception is logged at error level and kept
            // as the SiriusError throwable.
            return Failure(
                SiriusError(
                    ErrorCode.MISSING_ADAPTERS,
                    "Adapter creation crashed for ${cfg.id}: ${e.message}",
                    throwable = e
                )
            )
        }

        if (adapter == null) {
            return loadFailure(
                errorCode = ErrorCode.MISSING_ADAPTERS,
                message = "Factory returned no adapter for ${cfg.id}"
            )
        }

        // A non-null reason means the adapter refuses to serve; telemetry gets "child-directed"
        // for CHILD_DIRECTED and the enum name otherwise.
        adapter.getDisabled()?.let { reason ->
            lifecycleTelemetry.track(
                AdLifecycleEvents.adapterLifecycleEvent(
                    "int-ad-request-filtered",
                    adapter,
                    category = if (reason == AdapterResult.CHILD_DIRECTED) "child-directed" else reason.name
                )
            )

            // The caller never receives this adapter, so it is cleaned up here before the failure
            // is returned.
            adapter.cleanup()
            Log.tagged("mediation").log(
                "Ad unit ${adCallKey.adUnitId}: ${adapter.adNetworkName} (${cfg.id}) skipped. " +
                        "Adapter is disabled because the user is identified as child."
            )
            return loadFailure(
                errorCode = ErrorCode.MISSING_ADAPTERS,
                message = "Adapter ${cfg.id} disabled: $reason"
            )
        }

        return Success(adapter)
    }

    /**
     * Compose the request the loader hands to the adapter; the extras keep
     * only their non-null values and are left out when none remain.
     */
    fun buildRequest(adCall: AdCallKey, params: AdLoadParameters, bids: List<BidSettlement>?, extras: Map<String, Any>? = null): AdResponse2 {
        // Each call takes the next counter value, so the first request gets slot 0, the next 1,
        // and so on. Explicit extras replace customParameters entirely rather than merging, and an
        // empty map becomes null. Absent prices stay null after the Double conversion.
        val response = AdResponse2(
            slot = loadCounter.getAndIncrement(),
            adUnit = AdRequestInfo(adCall.adUnitId, adCall.adUnitType),
            extras = (extras ?: params.customParameters).takeIf { it.isNotEmpty() },
            bids = bids,
            minPrice = params.floorPrice?.toDouble(),
            maxPrice = params.adMobWaterfallCeil?.toDouble(),
            price = params.requestedEcpm?.toDouble(),
            mediationGroupId = params.adMobProMediationGroupId,
            loadActivity = ActivityHolder(params.loadActivity),
        )
        response.customParams = params.floorPriceEventData
        return response
    }

    /**
     * The adapter must be an AdAdapterBase or the cast throws. Only BidSettlement entries of
     * rtbContexts are passed as bids; a null list stays null.
     */
    suspend fun loadAdapter(adapter: MediationAdapter, adCall: AdCallKey, params: AdLoadParameters): Outcome {
        (adapter as AdAdapterBase).response = buildRequest(adCall, params, params.rtbContexts?.filterIsInstance<BidSettlement>())
        val timeoutMs = adapter.timeoutMillis

        Log.tagged("mediation").log(
            "Bridge load: adCall=%s adapter=%s floor=%s timeoutMs=%d",
            adCall.adCallId, adapter.adNetworkName, params.floorPrice, timeoutMs
        )

        return when (val result = performLoad(adapter, params, timeoutMs)) {
            is Fill -> {
                val loaded = result.adapter as AdAdapterBase
                val info = loaded.createAdInfo()
                // The configured context mode is used when present; otherwise the adapter's own.
                val loadedWithActivity = (loaded.configuredContextMode ?: loaded.getLoadContextMode()) != ContextType.APPLICATION_CONTEXT
                val isView = adCall.adUnitType == AdType2.BANNER || adCall.adUnitType == AdType2.MREC
                // Precedence: the adapter's own answer, then true for view ads.
                val activityBound = loadedWithActivity && (loaded.getEvictOnActivityDeath() ?: isView)

                Log.tagged("mediation").log(
                    "Bridge fill: adapter=%s loadedWithActivity=%s activityBound=%s",
                    adapter.adNetworkName, loadedWithActivity, activityBound
                )
                // Flags the request attached at the start of this call as loaded.
                loaded.response?.loaded = true

                // On a fill the adapter is not cleaned up: it lives on inside the showable
                // wrapper. Each fill gets a fresh random id, and fillPrice is null when the ad
                // info carries no impression value.
                Success(
                    LoadedAd(
                        id = UUID.randomUUID().toString(),
                        ownerAdCallId = adCall.adCallId,
                        adInfo = info,
                        fillPrice = info.adImpressionValue?.value,
                        showable = if (isView) {
                            ViewShowableAd(loaded, taskExecutorService, lifecycleTelemetry)
                        } else {
                            FullscreenShowableAd(loaded, taskExecutorService, lifecycleTelemetry)
                        },
                        callbackParams = AdParams.fromAdapter(loaded),
                        isRewarded = adCall.adUnitType == AdType2.REWARDED,
                        options = params.rtbContexts?.firstOrNull() as? BidSettlement,
                        timeoutMillis = timeoutMs,
                        isActivityBound = activityBound,
                    )
                )
            }

            is NoFill -> Failure(toLoadError(result.error, adapter.adNetworkName))

            else -> loadFailure(
                errorCode = ErrorCode.TIMEOUT,
                message = "Adapter ${adapter.adNetworkName} load timed out (${timeoutMs}ms)"
            )
        }
    }

    /**
     * Unlike loadAdapter, no bids are passed and the optional bidders map becomes the request
     * extras.
     */
    suspend fun loadBid(
        adapter: MediationAdapter,
        adCall: AdCallKey,
        params: AdLoadParameters,
        timeout: Duration? = null,
        bidders: Map<String, Any>? = null
    ): Outcome {
        (adapter as AdAdapterBase).response = buildRequest(adCall, params, null, bidders)

        // An explicit timeout wins, so 1500.milliseconds gives 1500 whatever the adapter's own
        // timeoutMillis is.
        val timeoutMs: Long = timeout?.inWholeMilliseconds ?: adapter.timeoutMillis

        Log.tagged("mediation")
            .log(
                "Bridge loadBid: adCall=%s loader=%s floor=%s timeoutMs=%d bidders=%d",
                adCall.adCallId,
                adapter.adNetworkName,
                params.floorPrice,
                timeoutMs,
                bidders?.size ?: 0
            )

        return when (val result = performLoad(adapter, params, timeoutMs)) {
            is Fill -> {
                // The settlement and ad info are read before cleanup, because the adapter is
                // discarded after a bid and only the BidFill is kept.
                val winningContext: BidSettlement? = (result.adapter as? BidAware)?.getBidSettlement()
                val info = (result.adapter as AdAdapterBase).createAdInfo()
                result.adapter.cleanup()

                // A fill without a settlement cannot be priced, so it is reported as UNKNOWN
                // rather than as a success.
                winningContext ?: return loadFailure(
                    errorCode = ErrorCode.UNKNOWN,
                    message = "Loader ${adapter.adNetworkName} fill carries no winning context"
                )

                Success(BidFill(winningContext = winningContext, adInfo = info))
            }

            is NoFill -> toLoadError(result.error, adapter.adNetworkName).let(::Failure)

            else -> loadFailure(
                errorCode = ErrorCode.TIMEOUT,
                message = "Loader ${adapter.adNetworkName} bid timed out (${timeoutMs}ms)"
            )
        }
    }

    /**
     * Runs one adapter load bounded by [timeoutMs]. Returns the adapter's
     * result, or `null` on timeout.
     */
    private suspend fun performLoad(
        adapter: MediationAdapter,
        params: AdLoadParameters,
        timeoutMs: Long
    ): AdapterLoadResult? {
        // cleanedUp keeps cleanup to one call per load.
        val cleanedUp = AtomicBoolean(false)
        // On timeout the load coroutine is cancelled and result is null, which the callers' else
        // branches map to TIMEOUT.
        val result = withTimeoutOrNull(timeoutMs.milliseconds) {
            // The same cleanedUp flag goes to the load and to cleanupAdapterOnce below, so that
            // both paths share a single cleanup.
            loadAdContinuation(cleanedUp, adapter, AtomicBoolean(false), params)
        }
        // Fills are left alive for the caller; every other result, including a null timeout,
        // releases the adapter here.
        if (result !is Fill) cleanupAdapterOnce(cleanedUp, adapter)
        return result
    }

    companion object {
        /** Load timeout of an adapter whose configuration names none. */
        private const val DEFAULT_TIMEOUT_SECS = 10

        /**
         * Logs the failure and wraps it as a [Failure] carrying a [SiriusError].
         */
        private fun loadFailure(errorCode: ErrorCode, message: String): Failure {
            // Logged at normal level, unlike the error-level log for a creation crash.
            Log.tagged("mediation").log("Bridge load failed: %s (%s)", message, errorCode.name)

            return Failure(SiriusError(errorCode, message))
        }

        /**
         * Translates an [AdRequestError]
         * to a [SiriusError]. Maps adapter-side error buckets into the
         * [ErrorCode] enum that the host observes.
         */
        private fun toLoadError(errorType: AdRequestError, adapterName: String): SiriusError {
            // Error types at positions 4 and 5 are timeouts, 6 is no fill.
            val errorCode = when (errorType.adAdapterLoadError.ordinal) {
                // Any other ordinal, including one not mapped here, falls to UNKNOWN.
                4, 5 -> ErrorCode.TIMEOUT
                6 -> ErrorCode.NO_FILL
                else -> ErrorCode.UNKNOWN
            }

            // When the adapter gives no message, the load error's enum name is used so the message
            // is never null.
            val message = errorType.errorMessage ?: errorType.adAdapterLoadError.name

            // adAdapterLoadError is always recorded, and errorDomain only when present.
            val extras = buildMap {
                put("adAdapterLoadError", errorType.adAdapterLoadError.name)

                errorType.errorDomain?.let { put("errorDomain", it) }
            }

            // The details keep the adapter's raw error message, which may be null, while the
            // top-level message uses the fallback above.
            val details = AdapterFailure(
                adapterName,
                FailureStage.LOAD,
                errorType.errorCode,
                errorType.errorMessage,
                extras = extras
            )

            return SiriusError(
                errorCode,
                message,
                details
            )
        }

    }
}
