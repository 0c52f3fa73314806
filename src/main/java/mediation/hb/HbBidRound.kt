/*
 * Keeps only the loader's bidders that some enabled renderer can render, sweeps their tokens
 * within a time budget, then creates an adapter for the round and loads a bid through the bridge.
 * When bidders were pruned, the adapter config is copied with the reduced bidder map and with the
 * pruned bidder keys removed from each impression's extension map; otherwise the original config
 * is used. An empty bidder set or a failed adapter creation returns a Failure early.
 */
package mediation.hb

import ads.error.ErrorCode
import ads.error.Failure
import ads.error.LoadOutcome
import ads.error.SiriusError
import ads.error.Success
import ads.load.AdCallKey
import ads.load.AdLoadParameters
import ads2.AdAdapter
import adcall.BridgeLoader
import app.logging2.tagged
import app.tree.TreeRegistry
import com.elvelin.mediation.config.adcall.AdCallConfig
import com.elvelin.mediation.config.adcall.adapter.AdAdapterConfig
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Runs a HB bid round.
 */
internal class HbBidRound(
    private val adapterBridge: BridgeLoader,
    private val sweeper: TokenSweeper,
) {
    companion object {
        /** fallback when no bid timeout is configured. */
        val DEFAULT_SWEEP_BUDGET = 5.seconds
    }

    /**
     * Runs the round on the [config] adapter with the bidders that some enabled renderer can render.
     */
    suspend fun runBidRound(
        key: AdCallKey,
        config: AdAdapterConfig,
        renderers: List<AdAdapterConfig>,
        params: AdLoadParameters,
        sweepBudget: Duration?,
    ): LoadOutcome {
        // drop bidders that no enabled renderer can render
        val authoredBidders = config.rtbPayload?.bidders ?: emptyMap()
        // Ids of enabled renderers only; for example, with renderer A enabled and B disabled, a
        // bidder listing only B is dropped, and a bidder with null rendererIds is always dropped.
        val renderable = renderers
            .filter { it.enabled }
            .map { it.id }
            .toSet()
        // LinkedHashMap keeps the authored bidder order for the sweep and the round.
        val bidders = LinkedHashMap(authoredBidders.filterValues { bidder ->
            (bidder.rendererIds ?: emptyList()).any { it in renderable }
        })
        (authoredBidders.keys - bidders.keys)
            .takeIf { it.isNotEmpty() }
            ?.let { pruned ->
                TreeRegistry.nullTree.tagged("mediation")
                    .debug("[HbBidRound] %s pruned unrenderable bidders: %s", key.adCallId, pruned)
            }
        // Reached when no bidders were authored at all or every one was pruned.
        if (bidders.isEmpty()) {
            return Failure(
                SiriusError(code = ErrorCode.NO_FILL, message = "no renderable bidders configured"),
            )
        }

        // sweep the bidders' tokens within the budget
        val budget = sweepBudget ?: DEFAULT_SWEEP_BUDGET
        val prebuiltExt = sweeper.sweep(key, bidders, renderers, params, budget)
        val adapterForTheRound = when {
            // Bidders is a subset of the authored keys, so equal size means nothing was pruned and
            // the config can be reused unchanged.
            bidders.size == authoredBidders.size -> config
            else -> {
                // The same pruned keys are stripped from each impression's extensionMap so the
                // request matches the reduced bidder map.
                val pruned = authoredBidders.keys - bidders.keys
                val payload = config.rtbPayload
                config.copy(
                    rtbPayload = payload?.copy(
                        bidders = bidders,
                        openRtbRequest = payload.openRtbRequest?.copy(
                            impressions = payload.openRtbRequest?.impressions?.mapTo(ArrayList()) { imp ->
                                imp.copy(
                                    extensionMap = imp.extensionMap
                                        ?.minus(pruned)
                                        ?.toMap(),
                                )
                            },
                        ),
                    ),
                )
            }
        }
        // The adapter key uses the loader config's id; the copied config keeps that id.
        val instance = when (val created = adapterBridge.createAdapter(
            adCallKey = AdCallKey(key.adUnitId, key.adUnitType, config.id),
            config = AdCallConfig.AdAdapterCallConfig(adapterForTheRound),
            adCallEvent = params.bannerAdSize,
        )) {
            is Success -> created.value as AdAdapter
            is Failure -> return created
        }

        // An empty sweep result is passed as null, and the budget is passed as given, possibly
        // null, rather than the defaulted value used for the sweep.
        return adapterBridge.loadBid(
            instance,
            key,
            params,
            sweepBudget,
            prebuiltExt.takeIf { it.isNotEmpty() },
        )
    }
}
