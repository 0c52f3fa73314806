package mediation.hb

import ads.error.ErrorCode
import ads.error.Failure
import ads.error.LoadOutcome
import ads.error.SiriusError
import ads.error.Success
import ads.load.AdCallKey
import ads.load.AdCallRegistry
import ads.load.AdLoadParameters
import ads.load.AdCall
import ads.load.FailedPhase
import ads.load.LoadedPhase
import ads.load.LoadingPhase
import ads.retrieval.DefaultRetriever
import ads.model.BannerSize
import adcall.BidFill
import adcall.BridgeLoader
import adcall.LoadedAd
import adcall2.AdCallComposite
import app.logging2.tagged
import app.tree.TreeRegistry
import com.elvelin.mediation.config.adcall.AdCallConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import rtb3.BidSettlement
import rtb3.NotificationHandler
import rtb3.NotificationType
import selection.LoadedAdPicker
import java.math.BigDecimal
import kotlin.time.Duration.Companion.seconds

/**
 * Header-bidding ad call. Runs a bid round among its bidders and either holds the
 * winning bid for the parent's verdict or loads it into the renderer that bid it.
 */
internal class HbAdCall(
    private val key: AdCallKey,
    initialConfig: AdCallConfig.HbAdCallConfig,
    private val adCallRegistry: AdCallRegistry,
    adapterBridge: BridgeLoader,
    private val notificationHandler: NotificationHandler,
    private val scope: CoroutineScope,
    private val bidRound: HbBidRound = HbBidRound(adapterBridge, TokenSweeper(adapterBridge)),
) : AdCallComposite(key.adCallId, scope) {
    /**
     * Volatile because reconfigure can swap it while a round runs. doLoad reads it once per round
     * so one round never mixes two configs.
     */
    @Volatile private var config: AdCallConfig.HbAdCallConfig = initialConfig

    /**
     * Guards every read-and-clear and every write of pendingBid, so a held bid is settled at most
     * once.
     */
    internal val lock2: Any = Any()

    /**
     * Bid held by this instance until the parent's verdict.
     */
    var pendingBid: BidSettlement? = null

    /**
     * Settlement watcher started for the last settled bid.
     */
    @Volatile
    var settlementWatcher: Job? = null

    /**
     * The config is already assigned above. This call builds the children; the watcher cancel and
     * bid discard do nothing yet.
     */
    init {
        applyConfig(initialConfig)
    }

    /** Fires a LOAD notification for [bid]. */
    private fun fireLoad(bid: BidSettlement, detail: String) {
        notificationHandler.invokeNotification(NotificationType.LOAD, listOf(bid), null, detail)
    }

    /** Fires a MISS notification for [bid]. */
    private fun fireMiss(bid: BidSettlement) {
        notificationHandler.invokeNotification(NotificationType.MISS, listOf(bid))
    }

    /**
     * Settles the pending bid as lost at [clearingCents], firing a MISS.
     */
    fun notifyLoss(
        clearingCents: java.math.BigDecimal,
    ) {
        // Taking the bid clears it under the lock. A racing settleWin or second notifyLoss finds
        // null and does nothing.
        val bid = takePendingBid() ?: run {
            logHb("notifyLoss ignored — no pending bid")
            return
        }
        logHb("notifyLoss: eCP=$clearingCents, firing MISS")
        // The clearing price is passed to the MISS beacon as a Double.
        notificationHandler.invokeNotification(NotificationType.MISS, listOf(bid), clearingCents.toDouble())
    }

    /**
     * Settles the pending bid as won and loads it into its renderer.
     */
    suspend fun settleWin(
        params: AdLoadParameters,
    ): LoadOutcome {
        // No held bid (never held, already settled, or discarded) fails as NO_FILL and fires no
        // beacon.
        val bid = takePendingBid()
            ?: return Failure(
                SiriusError(
                    code = ErrorCode.NO_FILL,
                    message = "no pending bid to settle",
                ),
            )

        // check if the bid timed out
        if (bid.isExpired) {
            // No beacon here. The bid is already taken, so it cannot be settled later.
            logHb("notifyWin: bid expired before settlement — lapsing silently")
            return Failure(
                SiriusError(
                    code = ErrorCode.NO_FILL,
                    message = "bid expired before settlement",
                ),
            )
        }
        return settle(bid, params)
    }

    /**
     * Loads [bid] into the renderer that bid it and awaits the settlement watcher.
     */
    private suspend fun settle(
        bid: BidSettlement,
        params: AdLoadParameters,
    ): LoadOutcome {
        // find the renderer that made this bid
        val renderer = bid.bidderPayload
            ?.rendererIds
            ?.let { ids ->
                val byName = children.associateBy { it.adCallId }
                // Renderer order in the config decides the pick, not the order of the bid's ids.
                // If the chosen entry has no child, the result is null and the bid is missed.
                config.renderers.firstOrNull { it.enabled && it.id in ids }?.let { byName[it.id] }
            }
            ?: run {
                // The bid was taken and cannot render, so MISS is its only settlement.
                logHb("settle: winning bidder has no active renderer — bid is dead")
                notificationHandler.invokeNotification(NotificationType.MISS, listOf(bid))
                return Failure(
                    SiriusError(
                        code = ErrorCode.NO_FILL,
                        message = "winning bidder has no active renderer",
                    ),
                )
            }

        // A renderer already in Loading cannot take this bid. The bid is missed instead of queued.
        if (renderer.state.value.phase is LoadingPhase) {
            logHb("settle: renderer ${renderer.adCallId} already loading — bid cannot be rendered")
            notificationHandler.invokeNotification(NotificationType.MISS, listOf(bid))
            return Failure(
                SiriusError(
                    code = ErrorCode.NO_FILL,
                    message = "renderer busy with another load",
                ),
            )
        }

        // Snapshotted before load, so it holds only entries that existed before this bid.
        val priorWins = LoadedAdPicker.flatten(renderer).toHashSet()
        // The renderer loads at the bid's price, with the bid as its context.
        val loadedId = renderer.load(
            params.copy(
                requestedEcpm = BigDecimal.valueOf(bid.price),
                rtbContexts = listOf(bid),
            ),
        )
        // Runs in this ad call's scope. If clearing, shutdown or reconfigure cancels it, the await
        // below throws CancellationException.
        val watcher = scope.async {
            awaitSettlement(renderer, bid, loadedId, priorWins)
        }
        // Published before awaiting so cancelWatcher can reach a watcher that is still running.
        settlementWatcher = watcher
        return watcher.await()
    }

    /** Takes the pending bid, clearing it so it cannot be settled twice. */
    private fun takePendingBid(): BidSettlement? =
        synchronized(lock2) {
            val pendingBid = this.pendingBid
            if (pendingBid != null) {
                this.pendingBid = null
            }
            pendingBid
        }

    /** Forwards [event] to every renderer child. */
    override fun dispatchEvent(event: BannerSize) {
        for (child in children) {
            child.dispatchEvent(event)
        }
    }

    override fun reconfigure(config: AdCallConfig) {
        // A wrong config type throws before anything changes, so the current config and children
        // stay.
        if (config !is AdCallConfig.HbAdCallConfig) {
            throw IllegalArgumentException(
                "HbAdCall ${this.adCallId} cannot be reconfigured with" +
                    " ${config::class.simpleName}",
            )
        }
        // This also cancels the watcher and drops any held bid.
        applyConfig(config)
        logHb("reconfigured (loader=${config.loader.id}, renderers=${config.renderers.size})")
    }

    fun reset() {
        for (child in children) {
            child.clear()
        }
    }

    override suspend fun doLoad(params: AdLoadParameters): LoadOutcome {
        // The floor is applied first, so both the bid round and settle see it.
        val effectiveParams0 = params.withFloorPrice(config.floorPrice)

        // the params flag that tells us if we're only bidding.
        val bidOnly = effectiveParams0.bidOnly

        // we're doing a new round, clear any previous pending bids.
        discardPendingBid("superseded by a new round")

        // not bidding? then we're serving. see if we have a winner from the round
        if (!bidOnly) {
            // When serving, the highest entry by BidUtils.sortKey is returned as is, with no new
            // round.
            val settledWin = DefaultRetriever.pick(LoadedAdPicker.flatten(this)) { it.fillPrice ?: it.effectivePrice }
            if (settledWin != null) {
                logHb("serving settled win ${settledWin.id} — no new bid round")
                return Success(settledWin.adInfo)
            }
        }

        // trigger a bid round, because we either have no winner to speak of, or we are bidding to challenge the parent.
        val roundConfig = config
        // Loader, renderers and timeout all come from the same config snapshot.
        val round = bidRound.runBidRound(
            key = key,
            config = roundConfig.loader,
            renderers = roundConfig.renderers,
            params = effectiveParams0,
            sweepBudget = roundConfig.bidTimeoutSeconds?.seconds,
        )
        val won = when (round) {
            is Failure -> return Failure(round.error)
            is Success -> round.value as BidFill
        }
        val bid = won.winningContext ?: return Failure(SiriusError(ErrorCode.NO_FILL, "winning bid carries no settlement"))

        // we're just bidding. the parent will let us know if we win later.
        if (bidOnly) {
            // This bid is held for notifyLoss or settleWin. The next doLoad discards it without a
            // beacon.
            logHb("bid held at ${bid.price} — awaiting the parent's verdict")
            synchronized(lock2) { pendingBid = bid }
            return Success(won.adInfo)
        }

        // we won the round, load it up, we're away.
        return when (val settled = settle(bid, effectiveParams0)) {
            is Failure -> settled
            is Success -> Success((settled.value as LoadedAd).adInfo)
        }
    }

    /**
     * On clearing, cancels the settlement watcher and drops the pending bid.
     */
    override fun onClearing() {
        // The watcher is cancelled first, then the held bid is dropped. Neither fires a beacon.
        cancelWatcher("cleared")
        discardPendingBid("cleared")
    }

    /**
     * Also need to shutdown/clear out settlement watcher and active bids if the scope shuts down.
     */
    override fun onShutdown() {
        cancelWatcher("shutdown")
        discardPendingBid("shutdown")
    }

    /** Derives the renderer children from the enabled renderers of [config]. */
    private fun applyConfig(config: AdCallConfig.HbAdCallConfig) {
        // Disabled renderers get no child, so settle can never pick them.
        val enabledRenderers = config.renderers.filter { it.enabled }
        // Children are keyed by ad unit plus renderer name, so a reconfigure reuses an existing
        // child.
        val childAdCalls = enabledRenderers.map { renderer ->
            adCallRegistry.getOrCreate(
                key = AdCallKey(key.adUnitId, key.adUnitType, renderer.id),
                config = AdCallConfig.AdAdapterCallConfig(renderer),
            )
        }
        // The config is assigned before setChildren. For a short time, settle can see the new
        // renderer list with the old children.
        this.config = config
        cancelWatcher("reconfigured")
        discardPendingBid("reconfigured")
        setChildren(childAdCalls)
    }

    /** Cancels a live settlement watcher without firing a beacon. */
    private fun cancelWatcher(reason: String) {
        // Read once into a local because the volatile field can change between the check and the
        // cancel.
        val watcher = settlementWatcher
        if (watcher?.isActive == true) {
            logHb("settlement watcher cancelled ($reason) — no beacon")
            watcher.cancel()
        }
        // Cleared even when the watcher already finished, so a stale job is never kept.
        settlementWatcher = null
    }

    /** Drops an unsettled bid without firing a beacon. */
    private fun discardPendingBid(reason: String) {
        // Goes through takePendingBid so it cannot race a settle on the same bid.
        if (takePendingBid() != null) {
            logHb("pending bid discarded ($reason) — no beacon")
        }
    }

    /**
     * Bids into our parent HB ad call, forcing a bid only load.
     */
    fun bidOnce(parameters: AdLoadParameters): Long = load(
        parameters.copy(
            bidOnly = true,
        ),
    )

    private fun logHb(message: String) =
        TreeRegistry.nullTree.tagged("mediation").debug("[HbAdCall] %s %s", this.adCallId, message)

    /**
     * The settlement watcher class was missing from the tree: inferred as awaiting the renderer's load
     * of generation [gen] and firing LOAD for a new loaded ad, MISS otherwise.
     */
    private suspend fun awaitSettlement(renderer: AdCall, bid: BidSettlement, gen: Long, priorWins: Set<LoadedAd>): LoadOutcome {
        val state = renderer.state.first { it.generation >= gen && (it.phase is LoadedPhase || it.phase is FailedPhase) }
        val loaded = LoadedAdPicker.flatten(renderer).firstOrNull { it !in priorWins }
        if (state.phase is LoadedPhase && loaded != null) {
            fireLoad(bid, loaded.id)
            return Success(loaded)
        }
        fireMiss(bid)
        return Failure((state.phase as? FailedPhase)?.error ?: SiriusError(ErrorCode.NO_FILL, "renderer loaded no ad for the bid"))
    }
}
