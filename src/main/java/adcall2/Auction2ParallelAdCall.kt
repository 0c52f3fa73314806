package adcall2

import ads.error.ErrorCode
import ads.error.Failure
import ads.error.LoadOutcome
import ads.error.SiriusError
import ads.error.Success
import ads.helpers.settlableAds
import ads.load.AdCall
import ads.load.AdCallKey
import ads.load.AdCallRegistry
import ads.load.AdCallState
import ads.load.AdLoadParameters
import ads.load.LoadingPhase
import ads.model.BannerSize
import adcall.LoadedAd
import bidding.BidUtils
import com.elvelin.mediation.config.adcall.AdCallConfig
import com.elvelin.mediation.config.adcall.adapter.AdAdapterConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import logging.TagLogger
import mediation.hb.HbAdCall
import java.math.BigDecimal

// ── Auction2ParallelAdCall ────────────────────────────────────────────────────────────────────────

/**
 * An HB auction and a challenger ad-call (a priced adapter call, or itself a bidding adapter)
 * bid **in parallel**, and whichever is higher wins. If the challenger wins, the auction is
 * notified of its loss; if the auction wins on a tie, the challenger ad is invalidated.
 *
 * Every logical slot — the HB auction and/or the challenger — is a child `AdCall` of
 * [AdCallComposite]. This class holds only the competition logic (bid, await both, compare, settle).
 */
internal class Auction2ParallelAdCall(
    private val slotContext: AdCallKey,
    config: AdCallConfig.Auction2ParallelAdCallConfig,
    private val registry: AdCallRegistry,
    scope: CoroutineScope,
) : AdCallComposite(slotContext.adCallId, scope) {

    @Volatile private var config = config

    /** The HB auction slot — null when the auction adapter is not enabled. */
    @Volatile private var auctionSlot: HbAdCall? = null

    /** The challenger slot — a priced ad-call or a bidding hub, resolved to the build interface. */
    @Volatile private var challengerSlot: AdCall? = null

    /**
     * This block must stay below the slot declarations: Kotlin runs initializers in source order,
     * so an earlier init would have its slots reset by the later "= null" initializers.
     */
    init {
        configure(config)
    }

    override fun dispatchEvent(event: BannerSize) {
        for (slot: AdCall in children) slot.dispatchEvent(event)
    }

    /** Config reconciliation — `id` is the identity, so only the same shape can be configured. */
    override fun reconfigure(newConfig: AdCallConfig) {
        // A mismatched shape throws before configure runs, so the current slots stay bound.
        require(newConfig is AdCallConfig.Auction2ParallelAdCallConfig) {
            "Auction2ParallelAdCall $adCallId cannot be reconfigured with ${newConfig::class.simpleName}"
        }
        configure(newConfig)
        log("reconfigured")
    }

    // Written as destroy; joined to the show request that AdUnitController reports on the root call.
    override fun onShowRequested() {
        for (slot: AdCall in children) slot.onShowRequested()
    }

    /**
     * Loads at the config's floor price:
     *   1. With only one active slot, that slot loads on its own.
     *   2. A WON auction ad is served without a new round.
     *   3. Otherwise the auction bids and the challenger loads in parallel, and the higher
     *      price is settled exactly once.
     */
    override suspend fun doLoad(params: AdLoadParameters): LoadOutcome {
        // The config's floor replaces any floor already in params, for every path below.
        val baseFloor = config.floorPrice
        val loadParams = params.withFloorPrice(baseFloor)

        // Each slot is read once into a local, so a concurrent reconfigure cannot swap a slot in
        // the middle of this round.
        val auction: HbAdCall? = auctionSlot
        val challenger: AdCall? = challengerSlot
        if (auction == null && challenger == null) {
            return Failure(SiriusError(ErrorCode.MISSING_ADAPTERS, "A2PBP has no active slots"))
        }

        // ── Pruning: single-slot behaviour is the slot's own. ────────────────
        if (auction == null) {
            log("auction inactive — challenger-only load")
            // challenger cannot be null here, because the case with both slots null has already
            // returned.
            return loadSingleSlot(checkNotNull(challenger), loadParams)
        }
        if (challenger == null) {
            log("no challenger — standalone auction load")
            return loadSingleSlot(auction, loadParams)
        }

        // ── Cache: a WON auction ad is re-served without a new round. ────────
        val settledWinner: LoadedAd? = auction.settlableAds
            .maxByOrNull { BidUtils.price(it) }
        if (settledWinner != null) {
            log("serving settled win ${settledWinner.id} — no new round")
            return Success(settledWinner.adInfo)
        }

        log("parallel round — bidding and challenging at the original floor")
        // Both slots start before either is awaited: bidOnce starts the auction's bid and load the
        // challenger's; each returns the generation its outcome is reported under.
        val auctionGen: Long = auction.bidOnce(loadParams)
        val challengerGen: Long = challenger.load(loadParams)
        // Both slots run in one scope; the round completes once both have reached a terminal state.
        val round: AdCallState = coroutineScope {
            // The auction waits in a child coroutine while the challenger waits on this one.
            // coroutineScope returns only after both finish, and a failure in either cancels the
            // other.
            val auctionRound = async { awaitTerminal(auction, auctionGen) }
            val challengerRound = awaitTerminal(challenger, challengerGen)
            auctionRound.await()
            // The round result is the challenger's outcome; the auction's terminal outcome only
            // gates completion.
            challengerRound
        }

        // ── The race. Higher bid takes the impression; the challenger needs a strictly higher one. ──
        val auctionPrice: BigDecimal? = synchronized(auction.lock2) {
            auction.pendingBid?.let { BigDecimal.valueOf(it.price) }
        }
        val challengerWinner: LoadedAd? = challenger.settlableAds
            .maxByOrNull { BidUtils.price(it) }
        val challengerPrice: BigDecimal? = challengerWinner?.let { BidUtils.price(it) }

        // Without an auction bid, the error returned is the challenger round's.
        if (auctionPrice == null) {
            // The auction has no bid → the challenger outcome stands.
            log("no bid — challenger outcome stands")
            if (challengerWinner != null) return Success(challengerWinner.adInfo)
            return Failure(BidUtils.lastErrorOrMissingAds(round))
        }

        // The challenger must be strictly higher. At 1.50 against 1.50 the auction takes the
        // impression.
        if (challengerWinner != null && checkNotNull(challengerPrice) > auctionPrice) {
            // Challenger outbids the auction — notify the auction of its loss.
            log("challenger wins at $challengerPrice > $auctionPrice — notifying loss")
            // The auction is told the winning challenger price.
            auction.notifyLoss(challengerPrice)
            return Success(challengerWinner.adInfo)
        }

        // Auction wins — ties included.
        log("auction wins at $auctionPrice (challenger: ${challengerPrice ?: "none"}) — notifying win")
        // compareTo is used because BigDecimal.equals also compares scale: 1.0 and 1.00 are
        // unequal by equals but compare as 0.
        val tiedChallenger: LoadedAd? = if (
            challengerWinner != null && checkNotNull(challengerPrice).compareTo(auctionPrice) == 0
        ) challengerWinner else null

        return settleAuction(
            auction = auction,
            tiedChallenger = tiedChallenger,
            challengerFallback = challengerWinner,
            params = loadParams,
        )
    }

    // Written as isBatched: the cache is held back until the first round settles, as for Auction2AdCall.
    override val isInitialLoadPending: Boolean get() = true

    /** Resolve and bind both slots from [newConfig], replacing the previous children. */
    private fun configure(newConfig: AdCallConfig.Auction2ParallelAdCallConfig) {
        val auctionConfig: AdCallConfig = newConfig.auction
        // Throws ClassCastException when the auction config is not an HB config.
        val auctionHbConfig = auctionConfig as AdCallConfig.HbAdCallConfig
        val auctionLoader: AdAdapterConfig = auctionHbConfig.loader
        val nextAuction: HbAdCall? = if (auctionLoader.enabled) {
            val key = AdCallKey(
                adUnitId = slotContext.adUnitId,
                adUnitType = slotContext.adUnitType,
                adCallId = auctionLoader.id,
            )
            val resolved: AdCall = registry.getOrCreate(key, auctionHbConfig)
            // Fails if the registry already holds a different kind of call under this key.
            resolved as? HbAdCall ?: error(
                "auction slot ${auctionLoader.id} resolved to ${resolved::class.simpleName}",
            )
        } else null

        val challengerConfig: AdCallConfig = newConfig.challenger
        val challengerActive: Boolean = when (challengerConfig) {
            is AdCallConfig.AdAdapterCallConfig -> challengerConfig.adapter.enabled
            is AdCallConfig.HbAdCallConfig -> challengerConfig.loader.enabled
            // Any other config has no adapter switch — it is always active.
            else -> true
        }
        val nextChallenger: AdCall? = if (challengerActive) {
            val challengerSlotId: String = when (challengerConfig) {
                is AdCallConfig.AdAdapterCallConfig -> challengerConfig.adapter.id
                is AdCallConfig.HbAdCallConfig -> challengerConfig.loader.id
                else -> "$adCallId/c"
            }
            registry.getOrCreate(
                AdCallKey(slotContext.adUnitId, slotContext.adUnitType, challengerSlotId),
                challengerConfig,
            )
        } else null

        // The children are the slots.
        config = newConfig
        auctionSlot = nextAuction
        challengerSlot = nextChallenger
        setChildren(listOfNotNull(nextAuction, nextChallenger))
    }

    /**
     * A competition collapsed to one slot is that slot's own behaviour: the slot reloads, and its
     * best loaded ad is served; without one, the round's error is returned.
     */
    private suspend fun loadSingleSlot(slot: AdCall, params: AdLoadParameters): LoadOutcome {
        // The round's error is kept so it can be returned when no ad loaded.
        val round: AdCallState = BidUtils.load(slot, params)
        val loaded: LoadedAd? =
            slot.settlableAds.maxByOrNull { BidUtils.price(it) }
        if (loaded != null) return Success(loaded.adInfo)
        return Failure(BidUtils.lastErrorOrMissingAds(round))
    }

    /** Suspends until [slot] reports a terminal outcome for the round. */
    internal suspend fun awaitTerminal(slot: AdCall, generation: Long): AdCallState =
        slot.state.first { it.generation >= generation && it.phase !is LoadingPhase }

    override fun log(message: String) {
        TagLogger("mediation").log("[Auction2ParallelAdCall] %s %s", adCallId, message)
    }

    /**
     * Settle an auction win. On success a tied challenger ad is invalidated; on failure the
     * challenger's ad, if any, is served instead.
     */
    private suspend fun settleAuction(
        auction: HbAdCall,
        tiedChallenger: LoadedAd?,
        challengerFallback: LoadedAd?,
        params: AdLoadParameters,
    ): LoadOutcome = when (val r: LoadOutcome = auction.settleWin(params)) {
        is Success -> {
            if (tiedChallenger != null) {
                // A tie spends the bid — only a LOSER is notify-only.
                log("invalidating tied challenger ad ${tiedChallenger.id}")
                tiedChallenger.invalidate()
            }
            Success((r.value as LoadedAd).adInfo)
        }
        is Failure -> {
            // The win could not be settled — the challenger may still hold a valid outcome.
            log("win could not be settled (${r.error.message}) — falling back to challenger")
            // The fallback may be the tied challenger. It is still valid here because invalidation
            // only happens on a successful settle.
            if (challengerFallback != null) Success(challengerFallback.adInfo) else r
        }
    }
}
