package adcall

import adapter.AdAdapterBase
import adapter.AdapterFactories
import adapter.MediationAdapter
import adaptersupport.AdapterLoadState
import adaptersupport.adapterLifecycleEvent
import adformat.AdResponse
import adformat.BannerAd
import adformat.InterstitialAd
import adformat.RewardedAd
import ads.load.AdCallKey
import ads.load.AdLoadParameters
import banner.BannerCapable
import bidding.BidContext
import com.elvelin.mediation.config.adcall.AdCallConfig.AdAdapterCallConfig
import com.elvelin.sirius.api.AdParams
import diagnostics.tag
import logging.tagged
import integration.IntegrationType
import ads.base.InterstitialAdapter
import app.lifecycle.util.CallableExecutor
import logging.Log
import ads.mediation.AdRequestError
import ads.mediation.AdapterImplementationId
import mediation.LoadContext
import ads.model.AdCallEvent
import model.EmptyAdCallEvent
import networkadapters.AdNetworkAdapterFactoryService
import ads.error.AdapterFailure
import ads.error.ErrorCode
import ads.error.Failure
import ads.error.AdapterLoadError as FailureStage
import ads.error.LoadOutcome as Outcome
import ads.error.SiriusError
import ads.error.Success
import app.rtb6.BidAware
import prebid.BidderNetworks
import request.AdRequestInfo
import ads.show.FullscreenShowableAd
import ads.show.ViewShowableAd
import support.toLoadExtras
import app.telemetry.lifecycle.EventSink
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Creates mediation adapters and drives their load and bid calls, reporting
 * each attempt as an [Outcome].
 */
internal class BridgeLoader(
    private val adAdapterRegistry: AdapterFactories,
    private val taskExecutorService: CallableExecutor,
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
        adCallEvent: AdCallEvent? = null
    ): Outcome {
        // Suspends until the factory service is ready, so the factory lookup below never runs
        // before that.
        adNetworkAdapterFactoryService.awaitReady()
        val cfg = config.adapter
        val adAdapterRegistry = adAdapterRegistry

        // The request shape follows the ad type's position: 0, 2, everything else.
        val adapterInfo = when (adCallKey.adType.ordinal) {
            // Only interstitial requests carry load extras; a missing event falls back to
            // EmptyAdCallEvent.
            0 -> InterstitialAd(
                AdRequestInfo(
                    adUnitId = adCallKey.adUnitId,
                    adType = adCallKey.adType
                ),
                toLoadExtras(adCallEvent ?: EmptyAdCallEvent)
            )

            2 -> RewardedAd(
                AdRequestInfo(
                    adUnitId = adCallKey.adUnitId,
                    adType = adCallKey.adType
                )
            )

            else -> BannerAd(
                AdRequestInfo(
                    adUnitId = adCallKey.adUnitId,
                    adType = adCallKey.adType
                )
            )
        }

        var createTask: (() -> Any?)? = null
        // A blank adapter name leaves no create task, which ends in a MISSING_ADAPTERS failure.
        if (cfg.adapter.isNotBlank()) {
            val integrationType = IntegrationType.from(cfg.integration)
            val adType = adapterInfo.requestInfo.adType
            val implementationId = AdapterImplementationId(integrationType.name)
            val networkId = cfg.networkId
            // A registered network factory wins; otherwise the built-in factory is used, but only
            // for the integration kinds checked below.
            if (adAdapterRegistry.factoryService.findFactory(networkId, adType, implementationId) != null) {
                val factory = adAdapterRegistry.networkFactory
                createTask = { factory.create(adapterInfo, cfg) }
            } else {
                val factory = adAdapterRegistry.builtInFactory
                val kind = integrationType.ordinal
                // Integration type 2 always gets this factory; type 3 only for networks not in BidderNetworks.ids.
                if (kind == 2 || (kind == 3 && !BidderNetworks.ids.contains(networkId))) {
                    createTask = { factory.create(adapterInfo, cfg) }
                }
            }
        }

        if (createTask == null) {
            return loadFailure(
                errorCode = ErrorCode.MISSING_ADAPTERS,
                message = "No factory for adapter ${cfg.adapter}"
            )
        }

        // A factory throw, or a result that is not a MediationAdapter, becomes a failure here.
        val adapter: MediationAdapter? = try {
            createTask() as MediationAdapter?
        } catch (e: Exception) {
            Log.tagged("mediation").e(e, "Adapter creation crashed for %s", cfg.adapter)
            return Failure(
                SiriusError(
                    ErrorCode.MISSING_ADAPTERS,
                    "Adapter creation crashed for ${cfg.adapter}: ${e.message}",
                    cause = e
                )
            )
        }

        if (adapter == null) {
            return loadFailure(
                errorCode = ErrorCode.MISSING_ADAPTERS,
                message = "Factory returned no adapter for ${cfg.adapter}"
            )
        }

        // A disabled adapter is reported to telemetry, cleaned up and turned into a failure, so it
        // is never returned.
        adapter.disabledReason()?.let { reason ->
            lifecycleTelemetry.send(
                adapterLifecycleEvent(
                    "int-ad-request-filtered",
                    adapter,
                    reason = "child-directed",
                    adUnitId = adCallKey.adUnitId
                )
            )

            (adapter as AdAdapterBase).cleanup()
            Log.tag("mediation").log(
                "Ad unit ${adCallKey.adUnitId}: ${adapter.adapterClassName} (${cfg.adapter}) skipped. " +
                        "Adapter is disabled because the user is identified as child."
            )
            return loadFailure(
                errorCode = ErrorCode.MISSING_ADAPTERS,
                message = "Adapter ${cfg.adapter} disabled: $reason"
            )
        }

        return Success(adapter)
    }

    /**
     * Compose the request the loader hands to the adapter; the extras keep
     * only their non-null values and are left out when none remain.
     */
    fun buildRequest(c: AdCallKey, m: AdLoadParameters, list: List<BidContext>?): AdResponse {
        val adRequestInfo = AdRequestInfo(
            adUnitId = c.adUnitId,
            adType = c.adType
        )
        // Null values are dropped first, so the non-null assertion cannot throw.
        val infoMap = m.extras.filterValues { it != null }.mapValues { it.value!! }

        // Request ids come from getAndIncrement, so the first request built by this loader gets 0
        // and each later one gets the next number.
        val response = AdResponse(
            adRequest = adRequestInfo,
            bidRequests = list,
            floorsDecimal = m.floor?.toDouble(),
            floorsUsd = m.floorUsd?.toDouble(),
            floorsBidCurrUsd = m.bidFloorUsd?.toDouble(),
            requestInfoMap = infoMap.takeIf { it.isNotEmpty() },
            limitIp = m.limitIp,
            requestId = loadCounter.getAndIncrement(),
            loadContext = LoadContext(m.activityContext)
        )
        response.metadata = m.metadata
        return response
    }

    suspend fun loadAdapter(adapter: MediationAdapter, adCall: AdCallKey, params: AdLoadParameters): Outcome {
        // With no candidates, a single default BidContext is sent in place of an empty list.
        val response = buildRequest(adCall, params, params.candidates ?: listOf(BidContext()))

        (adapter as AdAdapterBase).response = response
        val timeoutMs = adapter.timeoutMs

        Log.tagged("mediation").log(
            "Bridge load: adCall=%s adapter=%s floor=%s timeoutMs=%d",
            adCall.adCallId, adapter.adapterName, params.floor, timeoutMs
        )

        // A null result means the load ran past timeoutMs.
        when (val result = performLoad(adapter, params, timeoutMs)) {
            null -> {
                return loadFailure(
                    errorCode = ErrorCode.TIMEOUT,
                    message = "Adapter ${adapter.adapterName} load timed out (${timeoutMs}ms)"
                )
            }

            is LoadedAd -> {
                val info = (result.adapter as AdAdapterBase).adInfo()
                val response = (result.adapter as AdAdapterBase).response

                // The load context's flag is used when present; otherwise the response's
                // activityAttached decides.
                val loadedWithActivity = response?.loadContext?.withActivity ?: (response?.activityAttached == true)
                val activityBound = if (loadedWithActivity) {
                    // Precedence: the settings value, then the adapter's own answer, then true for
                    // interstitial or banner-capable adapters.
                    val bound = (result.adapter as AdAdapterBase).settingsProvider.settings().activityBound
                        ?: result.adapter.isActivityBound()
                        ?: ((result.adapter is InterstitialAdapter) || (result.adapter is BannerCapable))
                    bound
                } else false

                Logger@ Log.tagged("mediation")
                    .log(
                        "Bridge fill: adapter=%s loadedWithActivity=%s activityBound=%s",
                        adapter.adapterName, loadedWithActivity, activityBound
                    )

                (result.adapter as AdAdapterBase).response?.fillTimeMs = System.currentTimeMillis()

                // The loaded adapter is not cleaned up here; the showable ad built below keeps it
                // for showing.
                val fill = AdFill(
                    loadRequestId = UUID.randomUUID().toString(),
                    adCall = adCall.adCallId,
                    adInfo = info,
                    impressionCpm = info.price?.cpm,
                    adapterInstance = when (result.adapter) {
                        is InterstitialAdapter, is BannerCapable -> ViewShowableAd(
                            result.adapter,
                            taskExecutorService,
                            lifecycleTelemetry
                        )

                        else -> FullscreenShowableAd(
                            result.adapter,
                            taskExecutorService,
                            lifecycleTelemetry
                        )
                    },
                    shouldRecreateAdUnit = (result.adapter is InterstitialAdapter) || (result.adapter is BannerCapable),
                    loadParams = AdParams.fromAdapter(result.adapter),
                    adapterClassNameKey = info.adapterClassName ?: (result.adapter as AdAdapterBase).adapterClassName,
                    isPriorityAd = (result.adapter as AdAdapterBase).isPriorityAd(),
                    isUiLess = activityBound,
                    bid = params.candidates?.firstOrNull(),
                    impressionValue = response?.impressionValue
                )
                // extraData is not a constructor argument, so it is set after the fill is built.
                fill.extraData = params.extraData

                return Success(fill)
            }

            is NoFill -> {
                val error = result.error
                val adapterName = adapter.adapterName
                val loadError = toLoadError(error, adapterName)
                return Failure(loadError)
            }
        }
    }

    suspend fun loadBid(
        adapter: MediationAdapter,
        adCall: AdCallKey,
        params: AdLoadParameters,
        timeout: Duration? = null,
        bidders: Map<String, Any>? = null
    ): Outcome {
        // Bid requests carry no candidate list, only the given bidders map.
        val response = buildRequest(adCall, params, null).apply {
            this.bidders = bidders
        }

        (adapter as AdAdapterBase).response = response

        // An explicit timeout overrides the adapter's default; for example, 1.5 seconds gives 1500
        // ms.
        val timeoutMs: Long = timeout?.inWholeMilliseconds ?: adapter.timeoutMs

        Log.tagged("mediation")
            .log(
                "Bridge loadBid: adCall=%s loader=%s floor=%s timeoutMs=%d bidders=%d",
                adCall.adCallId,
                adapter.adapterName,
                params.floor,
                timeoutMs,
                bidders?.size ?: 0
            )

        when (val result = performLoad(adapter, params, timeoutMs)) {
            null -> {
                return loadFailure(
                    errorCode = ErrorCode.TIMEOUT,
                    message = "Loader ${adapter.adapterName} bid timed out (${timeoutMs}ms)"
                )
            }

            is LoadedAd -> {
                // The winning context and ad info are read before cleanup, because the adapter is
                // released even on success.
                val winningContext: BidContext? = (result.adapter as? BidAware)?.winningContext()
                val info = (result.adapter as AdAdapterBase).adInfo()
                (result.adapter as AdAdapterBase).cleanup()

                // A fill without a winning context still counts as a failure, with code UNKNOWN.
                winningContext ?: return loadFailure(
                    errorCode = ErrorCode.UNKNOWN,
                    message = "Loader ${adapter.adapterName} fill carries no winning context"
                )

                val bidFill = BidFill(winningContext = winningContext, adInfo = info)
                return Success(bidFill)
            }

            is NoFill -> {
                return toLoadError(result.error, adapter.adapterName).let(::Failure)
            }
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
        // cleanedUp keeps cleanup to one call per load; resumed keeps the continuation to one
        // resume.
        val cleanedUp = AtomicBoolean(false)
        val resumed = AtomicBoolean(false)

        fun cleanupAdapterOnce(flag: AtomicBoolean, target: MediationAdapter) {
            if (flag.compareAndSet(false, true)) {
                (target as AdAdapterBase).cleanup()
            }
        }

        val result = withTimeoutOrNull(timeoutMs.milliseconds) {
            suspendCancellableCoroutine<AdapterLoadResult> { cont ->
                val loadState = (adapter as AdAdapterBase).loadState as AdapterLoadState
                // The callback is installed under the lock before load() is called, so a result
                // reported during load() is still caught.
                loadState.lock.withLock {
                    loadState.callback = { loaded: AdapterLoadResult ->
                        if (resumed.compareAndSet(false, true)) {
                            cont.resume(loaded)
                        }
                    }
                }

                try {
                    // An exception from load() cleans up the adapter and then propagates out of
                    // this method.
                    adapter.load(params)
                } catch (e: Exception) {
                    cleanupAdapterOnce(cleanedUp, adapter)
                    throw e
                }
            }
        }

        // Detach the load callback whatever the result was.
        val loadState = (adapter as AdAdapterBase).loadState as AdapterLoadState
        // The callback is cleared on every path, so results that arrive late no longer reach this
        // load.
        loadState.lock.withLock {
            loadState.callback = null
        }

        // Timeout and no fill release the adapter; a loaded adapter stays alive for the caller.
        when (result) {
            null -> {
                // Marks the load as resumed on the executor, so a callback arriving after the
                // timeout does not resume.
                taskExecutorService.post {
                    resumed.set(true)
                }
                cleanupAdapterOnce(cleanedUp, adapter)
            }

            is NoFill -> {
                cleanupAdapterOnce(cleanedUp, adapter)
            }

            is LoadedAd -> {
            }
        }

        return result
    }

    companion object {
        /**
         * Logs the failure and wraps it as a [Failure] carrying a [SiriusError].
         */
        private fun loadFailure(errorCode: ErrorCode, message: String): Failure {
            // Every failure built here is logged with its error code before it is returned.
            Log.tagged("mediation").log("Bridge load failed: %s (%s)", message, errorCode.code)

            return Failure(SiriusError(errorCode, message))
        }

        /**
         * Translates an [AdRequestError]
         * to a [SiriusError]. Maps adapter-side error buckets into the
         * [ErrorCode] enum that the host observes.
         */
        private fun toLoadError(errorType: AdRequestError, adapterName: String): SiriusError {
            // Error types at positions 4 and 5 are timeouts, 6 is no fill.
            val errorCode = when (errorType.type.ordinal) {
                // Matches on enum position, so reordering the error type enum changes this
                // mapping. For example, position 4 maps to TIMEOUT and position 9 maps to UNKNOWN.
                4, 5 -> ErrorCode.TIMEOUT
                6 -> ErrorCode.NO_FILL
                else -> ErrorCode.UNKNOWN
            }

            // Without a message, the error type's name is used as the message.
            val message = errorType.message ?: errorType.type.name

            val extras = buildMap {
                put("adAdapterLoadError", errorType.type.name)

                // The domain is added only when present, so the map always has one or two entries.
                errorType.domain?.let { put("errorDomain", it) }
            }

            // The adapter's own code and message are kept alongside the mapped ErrorCode.
            val details = AdapterFailure(
                adapterName,
                FailureStage.LOAD,
                errorType.code,
                errorType.message,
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
