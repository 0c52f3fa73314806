/*
 * Runs one ad selection over a list of adapter processors and reports each stage as events on the
 * ad call's event bus. fillAds calls selectAdapters again with a higher iteration number until
 * findResults gives a non-null list. It then maps the first result to a selection outcome, sends
 * one MISS notification with bidder results from both storage layers, and flushes those layers for
 * the cache key. Within a pass, processors may be preloaded under one shared timeout, and each one
 * then goes through processBidStep, processor.load and onProcessorResult. The fields bidScore and
 * attempts are reset at the start of each pass, and requestCache provides each processor's keys.
 */
package garderex

import android.app.Activity
import bidding.BidAdapter
import call.AdCall
import com.ixtenix.inventory.navidad.core.events.types.GardeRexFinished
import com.ixtenix.inventory.navidad.core.events.types.GardeRexStartFailed
import com.ixtenix.inventory.navidad.core.events.types.GardeRexStarted
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import kotlinx.coroutines.withTimeoutOrNull
import ads.rtb2.BidderResult
import notification.NotificationHandler
import ads.rtb2.NotificationReason
import processor.AdAdapterProcessor
import processor.AdAdapterState
import result.InterruptedLoadResult
import result.LoadResult
import selection.AdSelectorSelection
import selector.AdSelector
import selector.SelectorConfig
import storage.AdCacheEntry
import storage.AdStorage
import util.CollectionUtils
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

abstract class BaseGardeRex : AbstractGardeRex {

    val primaryLayer: AdStorage?
    val notifier: NotificationHandler
    val requestCache = ImpressionExtensionTracker()
    /**
     * A single five-second limit used both for the whole preload block and for each bid processor
     * load.
     */
    val timeoutMillis: Duration = 5.seconds
    var fallbackLayer: AdStorage? = null
    /**
     * Set to 0.0 at the start of every pass and overwritten by each processor that takes the score
     * branch, so it holds the score of the last such processor when the MISS notification is sent.
     */
    var bidScore: Double? = null
    /**
     * Counts processor results other than stopped within the current pass and is handed to each
     * processor.load call.
     */
    var attempts = 0

    /**
     * Delegates to the two-layer-free constructor first, then sets the fallback layer, which
     * otherwise stays null.
     */
    constructor(
        primaryLayer: AdStorage?,
        fallbackLayer: AdStorage?,
        id: Int,
        notificationHandler: NotificationHandler,
    ) : this(primaryLayer, id, notificationHandler) {
        this.fallbackLayer = fallbackLayer
    }

    constructor(primaryLayer: AdStorage?, id: Int, notificationHandler: NotificationHandler) : super(id) {
        this.primaryLayer = primaryLayer
        this.notifier = notificationHandler
    }

    private suspend fun preLoadProcessors(
        processors: List<AdAdapterProcessor>,
        activity: Activity,
        selectorConfig: SelectorConfig,
    ) {
        // Preloading is skipped entirely without a preload config. The processors are preloaded
        // one after another inside one timeout, so once five seconds pass in total, the remaining
        // ones are not preloaded.
        if (selectorConfig.preloadConfig != null) {
            withTimeoutOrNull(timeoutMillis) {
                processors.forEach { processor ->
                    processor.preload(activity, selectorConfig)
                }
            }
        }
    }

    override suspend fun runSelectorState(
        activity: Activity,
        config: AdUnitConfig,
        processorKeys: ArrayList<*>,
        loadedResults: List<*>,
        possibleAdapters: ArrayList<AdAdapterProcessor>?,
        storage: AdStorage?,
        adCall: AdCall,
        selector: AdSelector,
    ): AdSelectorSelection {
        // Stored before the empty-adapter check, so it is set even when the selection fails early.
        this.adCall = adCall

        // Nothing to select from
        if (possibleAdapters.isNullOrEmpty()) {
            adCall.eventBus.post(
                GardeRexStartFailed(
                    selector.adUnit,
                    selector.adCacheKey,
                    descriptor().name,
                    "no-adapters",
                ),
            )
            return AdSelectorSelection.NO_ADAPTERS
        }

        adCall.eventBus.post(GardeRexStarted(selector.adUnit, selector.adCacheKey, descriptor().name))
        val selection =
            fillAds(
                activity = activity,
                processorKeys = processorKeys,
                possibleAdapters = possibleAdapters,
                loadedResults = loadedResults,
                storage = storage,
                selector = selector,
            )
        // Posted only on the path that reaches fillAds, carrying the selection's id.
        adCall.eventBus.post(
            GardeRexFinished(selector.adUnit, selector.adCacheKey, selection.id, descriptor().name),
        )

        return selection
    }

    fun prepareProcessor(processor: AdAdapterProcessor): List<*> {
        val adAdapter = processor.adapter
        // The adapter must carry its processor's ad unit before the cache lookup below.
        adAdapter.adUnit = processor.adUnit
        return when {
            // A cache hit gives an empty key list; otherwise the processor gets its keys from
            // requestCache.
            adAdapter.cacheCandidates?.let { adAdapter.findCachedEntry(it) } != null -> {
                emptyList<Any?>()
            }

            else -> {
                requestCache.keysFor(processor)
            }
        }
    }

    open suspend fun selectAdapters(
        processors: List<AdAdapterProcessor>,
        processorKeys: List<*>,
        activity: Activity,
        selectorConfig: SelectorConfig,
        selector: AdSelector,
        loadedResults: List<*>,
    ): List<LoadResult>? {
        var currentConfig = selectorConfig
        bidScore = 0.0
        attempts = 0
        preLoadProcessors(processors, activity, currentConfig)
        for (processor in processors) {
            // Checked before each processor, so a pass stops as soon as results exist and the
            // remaining processors are not loaded.
            val results = findResults(currentConfig, loadedResults)
            if (results != null) {
                return results
            }
            processBidStep(
                processor,
                processorKeys,
                currentConfig,
                selector,
                activity,
                CollectionUtils.getOrNull(1, processors),
            )
            // A processor's load data may replace the config used for the following processors
            processor.adapter.loadData?.selectorConfig?.let { currentConfig = it }
        }
        // Reached only when every processor was stepped; a null return here makes fillAds start
        // the next iteration.
        requestCache.keys.clear()
        return findResults(currentConfig, loadedResults)
    }

    open suspend fun processBidStep(
        processor: AdAdapterProcessor,
        processorKeys: List<*>,
        selectorConfig: SelectorConfig,
        selector: AdSelector,
        activity: Activity,
        nextProcessor: AdAdapterProcessor?,
    ) {
        // Only type 2 or 5 processors whose adapter is a BidAdapter get cache keys and a timed
        // load; all others instead contribute their adapter's score.
        if (processor.getType() == 2 && processor.adapter is BidAdapter ||
            processor.getType() == 5 && processor.adapter is BidAdapter
        ) {
            processor.cacheKeys = AbstractGardeRex.createKeyList(processorKeys)
            loadProcessor(activity, processor, processorKeys)
        } else {
            bidScore = processor.adapter.getScore()
        }
        val state =
            processor.load(
                selectorConfig,
                selector,
                activity,
                attempts,
                prepareProcessor(processor),
                null,
                null,
                null,
            )
        // processor.load must return a non-null state here, or this throws.
        onProcessorResult(processor, state!!, nextProcessor)
    }

    suspend fun loadProcessor(
        context: Activity,
        adAdapter: AdAdapterProcessor,
        processorKeys: List<*>,
    ) {
        val loaded =
            withTimeoutOrNull(timeoutMillis) {
                adAdapter.executeProcessorLoading(context, processorKeys)
            }
        // null means the load timed out
        if (loaded == null) {
            // The processor's entry in requestCache is released so it no longer supplies keys.
            requestCache.release(adAdapter)
        }
    }

    suspend fun fillAds(
        activity: Activity,
        processorKeys: ArrayList<*>,
        possibleAdapters: ArrayList<AdAdapterProcessor>,
        loadedResults: List<*>,
        storage: AdStorage?,
        selector: AdSelector,
    ): AdSelectorSelection {
        // Kept on the instance for use beyond this call.
        this.storage = storage
        // Repeats the selection with the next iteration number until it yields results
        var iteration = 0
        var results: List<LoadResult>?
        while (true) {
            // A new config per iteration differs only in the iteration number, e.g. 0 on the first
            // pass and 1 on the second.
            val selectorConfig =
                SelectorConfig(iteration, selector, descriptor().name, storage, false, selector.adUnit.type)
            results = selectAdapters(possibleAdapters, processorKeys, activity, selectorConfig, selector, loadedResults)
            if (results != null) {
                break
            }
            iteration++
        }

        // Only the first result decides the outcome; a fill wins over an interrupted result, and
        // anything else counts as no fill.
        val firstResult = results[0]
        val selection =
            when {
                firstResult.isFill() -> AdSelectorSelection.FINISHED_FILL
                firstResult is InterruptedLoadResult -> AdSelectorSelection.FINISHED_INTERRUPTED
                else -> AdSelectorSelection.FINISHED_NO_FILL
            }

        val bidderResults = ArrayList<BidderResult>()
        val fallback = fallbackLayer
        // Fallback entries are collected before primary ones, so their bidder results come first
        // in the list.
        fallback?.getEntries(null)?.let { collectResults(it, bidderResults) }
        val primary = primaryLayer
        primary?.getEntries(null)?.let { collectResults(it, bidderResults) }
        // Sent for every finished selection, fill or not; the bidder list is passed as null when
        // both layers yield nothing.
        notifier.invokeNotification(
            NotificationReason.MISS,
            bidderResults.takeIf { it.isNotEmpty() },
            descriptor().name,
            bidScore,
            null,
        )

        // A zero cache key skips flushing; otherwise the primary layer is flushed before the
        // fallback.
        if (selector.adCacheKey != 0L) {
            primary?.flush(selector.adCacheKey, null)
            fallback?.flush(selector.adCacheKey, null)
        }
        return selection
    }

    open fun onProcessorResult(
        adapterState: AdAdapterProcessor,
        result: AdAdapterState,
        lastResult: AdAdapterProcessor?,
    ) {
        // Every state except stopped counts as an attempt.
        when (result) {
            AdAdapterState.stopped -> {
            }

            else -> {
                attempts++
            }
        }

        when (result) {
            AdAdapterState.loaded -> {
                // Only type 3 processors send a LOAD notification, and their adapter must have
                // load data or this throws.
                if (adapterState.getType() == 3) {
                    adapterState.adapter.let { adAdapter ->
                        val tag = adAdapter.loadData!!
                        notifier.invokeNotification(
                            NotificationReason.LOAD,
                            tag.bidderResults,
                            descriptor().name,
                            loadedFromCache = adAdapter.loadedFromCache,
                        )
                    }
                }
                // Any loaded processor is completed, whatever its type.
                adapterState.complete()
            }

            else -> {
            }
        }
    }

    companion object {
        /**
         * Appends, in entry order, the bidder result of each entry whose adapter is a BidAdapter,
         * skipping null results; other entries add nothing.
         */
        fun collectResults(
            results: List<AdCacheEntry>,
            carrier: MutableList<BidderResult>,
        ) {
            results.mapNotNull { entry ->
                (entry.adapter as? BidAdapter)?.bidderResult()
            }.forEach {
                carrier.add(it)
            }
        }
    }
}
