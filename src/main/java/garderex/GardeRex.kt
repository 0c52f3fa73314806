/*
 * Runs one mediation selection. runSelection checks the processor list, tracks the start and
 * finish events and delegates to processSelector. processSelector repeats iterateProcessors rounds
 * with a growing attempt index until a round returns results. The last result sets the finish
 * reason to fill, interrupted or no fill. Then the bidder results still in both caches go out in a
 * miss notification, and the caches are released for the request. Each round checks collectResults
 * first, and only runs a fresh ProcessorRunner when that returns null.
 */
package garderex

import adapter.AdAdapter
import adapter.BaseAdAdapter
import adtype.AdType
import analytics.AnalyticsEvent
import android.app.Activity
import bidding.BidAdapter
import cache.AdCache
import cache.CacheEntry
import com.ixtenix.inventory.navidad.core.events.types.AdSelectionFinished
import com.ixtenix.inventory.navidad.core.events.types.GardeRexFinished
import com.ixtenix.inventory.navidad.core.events.types.GardeRexStartFailed
import com.ixtenix.inventory.navidad.core.events.types.GardeRexStarted
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import app.async.FinishReason
import json.JsonSerializer
import loading.LoadingCallback
import ads.rtb2.BidderResult
import notification.NotificationHandler
import notification.NotificationType
import outcome.AdapterOutcome
import preload.Preloader
import processing.ProcessingCallback
import processor.Processor
import request.AdRequest
import selection.SelectionContext
import result.InterruptedResult
import result.ProcessorResult
import runner.ProcessorRunner
import selectorid.MediationBlockTypes
import ads.AppServices
import kotlin.time.TimeSource

/**
 * Ad selector that runs its processors in rounds until a round yields results, then reports
 * the finish reason and notifies the bidders that missed.
 */
abstract class GardeRex(
    val primaryCache: AdCache?,
    val secondaryCache: AdCache? = null,
    private val notificationHandler: NotificationHandler,
    val processors: List<Processor>?,
    index: Int,
) : GardeRexBase(index) {

    /**
     * Sent with the miss notification; nothing in this class assigns it.
     */
    var price: Double? = null
    /**
     * Reset to zero for each selection and increased after every round that returns null, so each
     * new SelectionContext carries the round number.
     */
    private var attemptIndex = 0
    override val selectorId: MediationBlockTypes = MediationBlockTypes.BLOCK_MEDIATION_MAX_PRICE_01

    override suspend fun runSelection(
        activity: Activity,
        adUnitConfig: AdUnitConfig,
        adAdapters: ArrayList<AdAdapter>,
        results: List<ProcessorResult>,
        loadedResults: ArrayList<ProcessorResult>,
        adCache: AdCache,
        appServices: AppServices,
        request: AdRequest,
    ): FinishReason {
        this.appServices = appServices
        val processors = processors
        // A null or empty list returns NO_ADAPTERS after a start-failed event, and no finish
        // events are tracked.
        if (processors.isNullOrEmpty()) {
            val position = FinishReason.NO_ADAPTERS
            appServices.eventTracker.trackEvent(
                GardeRexStartFailed(request.adUnit, request.requestId, selectorId.id, position.id, selectorId.id)
            )
            return position
        }
        // Only banner processors are preloaded
        processors.takeIf { request.adUnit.type == AdType.BANNER }?.forEach { processor ->
            Preloader.preload(activity, appServices, processor.providerConfig)
        }
        appServices.eventTracker.trackEvent(
            GardeRexStarted(request.adUnit, request.requestId, selectorId.id, selectorId.id)
        )
        // A monotonic mark is not affected by wall-clock changes. The same elapsed value goes into
        // both finish events.
        val timeMark = TimeSource.Monotonic.markNow()
        val finishReason = processSelector(activity, results, adCache, request)
        val elapsed = timeMark.elapsedNow()
        appServices.eventTracker.trackEvent(
            GardeRexFinished(request.adUnit, request.requestId, finishReason.id, selectorId.id, elapsed.inWholeMilliseconds)
        )
        // On fill, the provider id is read from the entry peeked from the cache, and that entry's
        // adapter must be a BaseAdAdapter. Every other reason reports an empty provider id.
        val adProviderId = if (finishReason == FinishReason.FINISHED_FILL) {
            (adCache.peekEntry(null).adapter as BaseAdAdapter).adProviderId
        } else {
            ""
        }
        val adUnit = request.adUnit
        val gardeRexId = selectorId.id
        val jsonData = JsonSerializer.getInstance().toJson(
            AdSelectionFinished.JsonData::class.java,
            AdSelectionFinished.JsonData(gardeRexId)
        )
        appServices.eventTracker.trackEvent(
            AnalyticsEvent(
                "ad-selection-finished",
                "navidad",
                adUnit.id,
                adProviderId,
                request.requestId,
                null,
                finishReason.id,
                jsonData,
                elapsed.inWholeMilliseconds,
                true
            )
        )
        return finishReason
    }

    /** Adds the bidder result of every bidding adapter in [entries] to [bids]. */
    private fun extractBidders(entries: ArrayList<CacheEntry>, bids: ArrayList<BidderResult>) {
        // An entry is dropped when its adapter is not a BidAdapter or returns no bidder result.
        val bidderResults = entries.mapNotNull { entry -> (entry.adapter as? BidAdapter)?.bidderResult() }
        for (bidderResult in bidderResults) {
            bids.add(bidderResult)
        }
    }

    /** Runs rounds via [iterateProcessors] until one yields results, then resolves the finish reason. */
    private suspend fun processSelector(
        activity: Activity,
        results: List<ProcessorResult>,
        adCache: AdCache,
        request: AdRequest,
    ): FinishReason {
        selectedCache = adCache
        attemptIndex = 0
        var finishedResults: List<ProcessorResult>?
        while (true) {
            val context = SelectionContext(attemptIndex, request, selectorId.id, adCache, false, request.adUnit.type)
            finishedResults = iterateProcessors(activity, context, request, results)
            if (finishedResults != null) {
                break
            }
            attemptIndex++
        }

        // A null or empty result list, or a last result that is neither fill nor interrupted,
        // leaves FINISHED_NO_FILL. Fill is checked first, so a result that is both counts as fill.
        val lastResult = finishedResults?.lastOrNull()
        var position = FinishReason.FINISHED_NO_FILL
        if (lastResult != null) {
            if (lastResult.isFill()) {
                position = FinishReason.FINISHED_FILL
            } else if (lastResult is InterruptedResult) {
                position = FinishReason.FINISHED_INTERRUPTED
            }
        }
        // Bids from the secondary cache are added before those from the primary cache.
        val bids = ArrayList<BidderResult>()
        val secondary = secondaryCache
        if (secondary != null) {
            val entries = secondary.getEntries(null)
            if (entries != null) {
                extractBidders(entries, bids)
            }
        }
        val primary = primaryCache
        if (primary != null) {
            val entries = primary.getEntries(null)
            if (entries != null) {
                extractBidders(entries, bids)
            }
        }
        // An empty list is sent as null, so the handler gets null when no cached adapter had a
        // bid.
        val missedBids = if (bids.isEmpty()) null else bids
        notificationHandler.invokeNotification(NotificationType.MISS, missedBids, selectorId.id, price, null)
        val requestId = request.requestId
        // A request id of zero skips the release of both caches.
        if (requestId != 0L) {
            primary?.release(requestId, null)
            secondary?.release(request.requestId, null)
        }
        return position
    }

    private suspend fun iterateProcessors(
        activity: Activity,
        context: SelectionContext,
        request: AdRequest,
        results: List<ProcessorResult>,
    ): ArrayList<ProcessorResult>? {
        // Results that are already finished return without running the processors.
        val finished = collectResults(context, results)
        if (finished != null) {
            return finished
        }
        val runner = ProcessorRunner(context, request)
        runner.prepare(activity, processors, LoadingCallback(1, this, request))
        val output = runner.run(activity, ProcessingCallback(3, this, context, request))
        val outcome = output?.outcome
        if (outcome != null) {
            // An outcome of type 3 is cast to AdapterOutcome with a BaseAdAdapter. The load
            // notification then carries that adapter's bid list and provider id.
            if (outcome.type == 3) {
                val adapter = (outcome as AdapterOutcome).adapter as BaseAdAdapter
                notificationHandler.invokeNotification(
                    NotificationType.LOAD,
                    adapter.metrics?.bidList,
                    selectorId.id,
                    adProviderId = adapter.adProviderId
                )
            }
            // Every non-null outcome is completed, not only adapter outcomes.
            outcome.complete()
        }
        // Uses the context returned by the runner when there is one, and otherwise this round's
        // own context.
        return collectResults(output?.context ?: context, results)
    }
}
