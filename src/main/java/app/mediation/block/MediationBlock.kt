/*
 * Runs an ordered queue of ad providers, asking the subclass at each step whether the head
 * provider should be loaded, skipped or should halt the run. Chosen providers are loaded through
 * the subclass and their load state is passed back to it, and the subclass builds `result` from
 * that state. The queue is a copy of `itemList` made at construction and is consumed across calls
 * to `run`, so a later run on the same instance resumes where the previous one stopped. Within one
 * step the order is always `decideAction`, then `loadProcessor`, then `onProcessorState`.
 */
package app.mediation.block

import adapters.AdAdapter
import adapters.AdAdapterState
import ads.provider.AbstractAdProvider
import ads.provider.AdProvider
import ads.provider.LoadState
import android.app.Activity
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem
import mediation.MediationBlockTypes
import selection.SelectionContext
import selection.AdSelector
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * `blockIteration` starts at FIRST, and subclasses may advance it to change how later runs on this
 * instance behave.
 */
abstract class MediationBlock(
    private val blockType: ConfigState,
    blockConfig: BlockConfigurationItem?,
    protected val index: Int,
    selector: MediationBlockTypes,
    protected val adAdapters: List<AdAdapter>,
    protected val itemList: List<AdProvider>?,
    protected var blockIteration: BlockIteration = BlockIteration.FIRST
) {

    /**
     * This is the outcome of the latest run, left for the subclass to fill in `onProcessorState`.
     * It is set to null when the queue is null or empty.
     */
    var result: MediationBlockResult? = null
    /**
     * This is the previous block's result handed to `run`, which subclasses read when loading.
     */
    var lastResult: MediationBlockResult? = null

    /**
     * Assigned at the start of a run that has providers, and may be replaced by an adapter after a
     * load. Reading it before any assignment throws.
     */
    lateinit var newSelectionContext: SelectionContext
    /**
     * LOAD and SKIP remove the head provider while STOP leaves it in place, so a provider that
     * caused a stop is the first one seen by the next run.
     */
    private val processors: MutableList<AdProvider>? = itemList?.toMutableList()
    protected var hasLoaded = false

    /**
     * Falls back to 1.0 when there is no config or the config has no weight.
     */
    protected val weight = blockConfig?.weight ?: 1.0
    val blockName = blockConfig?.name ?: "unknown"

    var elapsedTime: Duration = 0.milliseconds

    abstract fun decideAction(processor: AdProvider): ProcessorAction

    abstract suspend fun loadProcessor(
        processor: AdProvider,
        placementScope: AdSelector,
        activity: Activity
    ): LoadState

    abstract fun onProcessorState(processor: AdProvider, processorState: LoadState)

    open suspend fun run(
        activity: Activity,
        selection: SelectionContext,
        placementScope: AdSelector,
        lastResult: MediationBlockResult?
    ) {
        // With nothing queued, only `result` is cleared, and `newSelectionContext` and
        // `lastResult` keep their earlier values.
        if (processors == null || processors.isEmpty()) {
            val type = selection.adType
            result = null
            return
        }

        newSelectionContext = selection
        this.lastResult = lastResult

        // The loop ends either when the queue is drained or on STOP.
        while (processors.isNotEmpty()) {
            // The decision looks at the head provider without removing it.
            val decideAction = decideAction(processors.first())
            when (decideAction) {
                ProcessorAction.LOAD -> {
                    // The provider leaves the queue before it loads, so each provider is loaded at
                    // most once through this loop per instance.
                    processors.removeFirstOrNull()?.let { processor ->
                        val processorState = loadProcessor(processor, placementScope, activity)

                        // the adapter may hand over an updated selection context
                        ((processor as AbstractAdProvider).ad as AdAdapterState).adSelectionMetrics?.request?.let {
                            // Later loads in this run, and the result built in `onProcessorState`,
                            // use the replaced context.
                            newSelectionContext = it
                        }

                        val type = selection.adType
                        val type1 = blockType
                        val name = (processor.ad as AdAdapterState).adapterName

                        onProcessorState(processor, processorState)
                    } ?: break
                }

                // SKIP discards the provider without loading it.
                ProcessorAction.SKIP -> processors.removeFirstOrNull()
                // STOP keeps the head queued for the next run.
                ProcessorAction.STOP -> break
            }
        }
    }
}
