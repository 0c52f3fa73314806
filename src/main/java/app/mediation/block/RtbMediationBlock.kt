/*
 * Implements a bidding mediation block. On each run it first loads every type 2 and type 5
 * provider under a 5-second limit, then runs the base queue loop. A type 3 provider halts the
 * first iteration. In later iterations a type 3 provider loads only if its adapter name appears in
 * the renderer ids of the last bidder result. A loaded type 2 or type 5 provider records that
 * bidder result and its score, which later results for other types reuse as their clearing value,
 * and `elapsedTime` accumulates the time spent in each run.
 */
package app.mediation.block

import adapters.AdAdapter
import adapters.AdAdapterState
import ads.provider.AbstractAdProvider
import ads.provider.AdProvider
import ads.provider.LoadState
import ads.rtb2.BidderResult
import garderex.ImpressionExtensionTracker
import android.app.Activity
import bidders.AdapterItem
import bidders.BidderAdapter
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem
import kotlinx.coroutines.withTimeoutOrNull
import mediation.MediationBlockTypes
import selection.SelectionContext
import selection.AdSelector
import kotlin.time.Duration.Companion.seconds
import kotlin.time.measureTime

class RtbMediationBlock(
    blockType: ConfigState,
    blockConfig: BlockConfigurationItem?,
    index: Int,
    selector: MediationBlockTypes,
    adAdapters: ArrayList<AdAdapter>,
    itemList: ArrayList<AdProvider>?
) : MediationBlock(blockType, blockConfig, index, selector, adAdapters, itemList) {

    /**
     * Set when a type 2 or type 5 provider loads. It decides whether type 3 providers load in the
     * second iteration.
     */
    private var bidderResult: BidderResult? = null
    /**
     * Score of the last loaded type 2 or type 5 provider. It stays null for results from other
     * types if no bidder has loaded.
     */
    private var score: Double? = null

    /**
     * This is a Duration of five seconds. It bounds both the preload pass and the preparation of
     * impression extensions.
     */
    private val timeoutMillis = 5.seconds
    private val loadHelper = ImpressionExtensionTracker()
    /**
     * For example, a type 1 provider gets LOAD. A type 3 provider in FIRST moves the block to
     * SECOND and gets STOP. In SECOND, a type 3 provider gets LOAD if its adapter name is among
     * the renderer ids, and SKIP otherwise, including when `bidderResult` is null.
     */
    override fun decideAction(processor: AdProvider): ProcessorAction = when {
        //anything but a type 3 processor is loaded right away
        processor.type != 3 -> ProcessorAction.LOAD
        //this means that we must wait until we can do an actual load, then we are in the second iteration
        blockIteration == BlockIteration.FIRST -> {
            // Because the iteration advances before the stop, the next run treats the same queued
            // type 3 provider as a second-iteration one.
            blockIteration = BlockIteration.SECOND

            val adType = (processor as AbstractAdProvider).adUnit.type

            // stop here
            ProcessorAction.STOP
        }
        else -> {
            if (bidderResult != null) {
                val adapterName = ((processor as AbstractAdProvider).ad as AdAdapterState).adapterName

                // this means the adapter we are about to load is in the list of renderers we should load.
                if (bidderResult?.bidderPayload?.rendererIds?.contains(adapterName) == true) ProcessorAction.LOAD
                else ProcessorAction.SKIP
            } else ProcessorAction.SKIP
        }
    }

    /**
     * Prepares bidders, the ad unit, impression extensions and the clearing value, then delegates
     * to `processor.load` with the current selection context.
     */
    override suspend fun loadProcessor(
        processor: AdProvider,
        placementScope: AdSelector,
        activity: Activity
    ): LoadState {
        // update bidder information based on adapter availability, only affects type 2 and type 5 processors
        if (processor.type == 2 && (processor as AbstractAdProvider).ad is AdapterItem ||
            processor.type == 5 && (processor as AbstractAdProvider).ad is AdapterItem
        ) {
            // Collects the non-null bidders of every BidderAdapter, keeping the first one for each
            // id, before requesting impression extension preparation.
            adAdapters.filterIsInstance<BidderAdapter>()
                .mapNotNull { it.bidder }.distinctBy { it.id }.let {
                    (processor as AbstractAdProvider).bidders = it
                    requestLoad(activity, processor)
                }


        }

        // The adapter receives the provider's ad unit before `findBidders` and the load read it.
        val adUnit = (processor as AbstractAdProvider).adUnit
        val adapter = processor.ad as AdAdapterState
        adapter.adUnit = adUnit

        // A null `bidderConfigs` makes the condition false, so extensions then come from the
        // tracker.
        val impressionExtensions =
            if (adapter.bidderConfigs?.let { adapter.findBidders(it) } != null) {
                emptyList()
            } else {
                loadHelper.getImpressionExtensions(processor)
            }

        // For example, a previous clearing value of 2.0 with weight 1.5 gives 3.0. Other types, or
        // a missing previous value, pass null.
        val clearingValue = if (processor.type == 2) {
            // the clearing value of the last result, scaled by the block weight
            lastResult?.clearingValue?.let { bidValue -> bidValue * weight }
        } else null

        return processor.load(
            newSelectionContext,
            placementScope,
            activity,
            index,
            impressionExtensions,
            null,
            clearingValue,
            weight
        )
    }

    override suspend fun run(
        activity: Activity,
        selection: SelectionContext,
        placementScope: AdSelector,
        lastResult: MediationBlockResult?
    ) {
        // Time is added across runs rather than reset, so it totals every run on this instance.
        elapsedTime += measureTime {
            // A second-iteration run starts without a result, so only loads made in this run can
            // set one.
            if (blockIteration == BlockIteration.SECOND) {
                result = null
            }

            this.lastResult = lastResult
            preLoadProcessors(activity, selection)

            super.run(activity, selection, placementScope, lastResult)

            // Collected extensions are cleared after each run so the next run starts from an empty
            // set.
            loadHelper.impressionExtensions.clear()
        }
    }

    private suspend fun preLoadProcessors(activity: Activity, selection: SelectionContext): Unit? {
        // Without a selector nothing is preloaded and the context is not set here.
        val placementScope = selection.selector ?: return null
        // On timeout the remaining loads are cancelled and null is returned, and otherwise Unit is
        // returned.
        return withTimeoutOrNull(timeoutMillis) {
            // bidders are loaded ahead of the regular processor run
            newSelectionContext = selection
            itemList.orEmpty().filter { it.type == 2 || it.type == 5 }.forEach {
                loadProcessor(it, placementScope, activity)
            }
        }
    }

    override fun onProcessorState(processor: AdProvider, processorState: LoadState) {
        when (processorState) {
            LoadState.loaded -> {
                val adType = (processor as AbstractAdProvider).adUnit.type
                if (processor.type == 5 || processor.type == 2) {
                    // The safe cast leaves `bidderResult` null when the ad is not an AdapterItem,
                    // which makes later type 3 providers get SKIP.
                    bidderResult = (processor.ad as? AdapterItem)?.bidderResult
                    score = processor.ad.score
                    result = MediationBlockResult(processor, score, newSelectionContext)
                } else {
                    // Marks that a non-bidder provider loaded, so that a later type 3 failure
                    // keeps this result.
                    hasLoaded = true
                    result = MediationBlockResult(processor, score, newSelectionContext)

                    val adapterName = (processor.ad as AdAdapterState).adapterName
                }
            }

            // a failed type 3 processor clears the result unless another processor has loaded
            else -> if (processor.type == 3 && !hasLoaded) result =
                null
        }
    }

    private suspend fun requestLoad(activity: Activity, processor: AdProvider) {
        val result = withTimeoutOrNull(timeoutMillis) {
            loadHelper.prepareImpressionExtensions(activity, processor, adAdapters)
        }

        // Null comes from the timeout, or from preparation itself yielding null. In either case
        // the extensions are sent as they stand.
        if (result == null) {
            // we can send the impression extension even if it's not ready
            loadHelper.sendImpressionExtensions(processor)
        }
    }
}
