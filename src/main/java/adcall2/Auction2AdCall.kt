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
import ads.load.AdLoadParameters
import ads.model.BannerSize
import adcall.LoadedAd
import bidding.BidUtils
import com.elvelin.mediation.config.adcall.AdCallConfig
import kotlinx.coroutines.CoroutineScope
import logging.TagLogger
import mediation.hb.HbAdCall
import java.math.BigDecimal

/**
 * Ad call for `Auction2AdCallConfig`: an auction slot ([HbAdCall]) and an optional challenger.
 *
 * On [doLoad] the auction bids first; its bid price then becomes the floor of the challenger's
 * load. The challenger serves only if it beats the auction strictly; otherwise the auction's win
 * is settled. An already settled auction win is served directly without a new round. With only
 * one active slot, that slot loads alone.
 */
internal class Auction2AdCall(
    private val slotKey: AdCallKey,
    config: AdCallConfig.Auction2AdCallConfig,
    private val adCallRegistry: AdCallRegistry,
    scope: CoroutineScope,
) : AdCallComposite(slotKey.adCallId, scope) {

    /** Written by [reconfigure] and read by [doLoad], possibly on different threads. */
    @Volatile
    var config: AdCallConfig.Auction2AdCallConfig = config
        private set

    @Volatile
    var auction: HbAdCall? = null
        private set

    @Volatile
    var challenger: AdCall? = null
        private set

    init {
        applyConfig(config)
    }

    override fun reconfigure(newConfig: AdCallConfig) {
        // A mismatched config type throws IllegalArgumentException before anything is applied.
        require(newConfig is AdCallConfig.Auction2AdCallConfig) {
            "Auction2AdCall $adCallId cannot be reconfigured with ${newConfig::class.simpleName}"
        }
        applyConfig(newConfig)
        logEvent("reconfigured")
    }

    override fun dispatchEvent(event: BannerSize) {
        children.forEach { it.dispatchEvent(event) }
    }

    // Written as forwardStart; joined to the show request that AdUnitController reports on the root call.
    override fun onShowRequested() {
        children.forEach { it.onShowRequested() }
    }

    override suspend fun doLoad(request: AdLoadParameters): LoadOutcome {
        // Apply the configured floor to the incoming request before either slot runs.
        val targetedRequest = request.withFloorPrice(config.floorPrice)

        // Both slots are read once into locals, so a concurrent reconfigure cannot swap a slot
        // between the checks below and its use.
        val auctionCall = auction
        val challengerCall = challenger

        return when {
            auctionCall == null && challengerCall == null -> Failure(
                SiriusError(ErrorCode.MISSING_ADAPTERS, "A2PBC has no active slots"),
            )

            auctionCall == null -> {
                logEvent("auction inactive — challenger-only load")
                loadChallengerOnly(checkNotNull(challengerCall), targetedRequest)
            }

            challengerCall == null -> {
                logEvent("no challenger — standalone auction load")
                loadChallengerOnly(auctionCall, targetedRequest)
            }

            else -> {
                // Serve an auction win that is already settled instead of starting a new round.
                val settledWin = auctionCall.settlableAds
                    .maxByOrNull { BidUtils.price(it) }
                // The highest-priced settlable auction ad is served as is. Its price is not
                // compared with the challenger.
                if (settledWin != null) {
                    logEvent("serving settled win ${settledWin.id} — no new auction round")
                    return Success(settledWin.adInfo)
                }

                // 1) Run the auction round and wait until its state reports the round as finished.
                // This suspends until the state reports this round as settled. Only the first
                // matching emission is awaited.
                BidUtils.load(auctionCall, targetedRequest)

                // 2) Read the auction's bid price from its pending bid.
                val auctionBid = synchronized(auctionCall.lock2) {
                    auctionCall.pendingBid?.let { BigDecimal.valueOf(it.price) }
                }
                if (auctionBid == null) {
                    // The challenger keeps the configured floor here, not a raised one.
                    logEvent("auction no-bid — falling back to challenger at the original floor")
                    return loadChallengerOnly(challengerCall, targetedRequest)
                }

                // 3) Load the challenger with the auction's bid as its floor.
                logEvent("bid at $auctionBid — challenging with it as the floor")
                // With a configured floor of 0.50 and an auction bid of 1.20, the challenger loads
                // with floor 1.20, externalFloorPrice 1.20 and challengeFloor set.
                val challengerRequest = targetedRequest.withFloorPrice(auctionBid)
                    .copy(externalFloorPrice = auctionBid, challengeFloor = true)
                BidUtils.load(challengerCall, challengerRequest)

                val challengerWinner = challengerCall.settlableAds.maxByOrNull { BidUtils.price(it) }
                val challengerBid = challengerWinner?.let { BidUtils.price(it) }

                // The challenger must win strictly. At 1.20 against 1.20 the auction keeps the
                // slot. challengerBid is never null when challengerWinner is set.
                if (challengerWinner != null && checkNotNull(challengerBid) > auctionBid) {
                    // Challenger beat the auction: report the auction's loss and serve the challenger.
                    logEvent("challenger wins at $challengerBid > $auctionBid — notifying loss")
                    // The loss is reported with the price that beat the auction.
                    auctionCall.notifyLoss(challengerBid)
                    Success(challengerWinner.adInfo)
                } else {
                    logEvent("auction wins at $auctionBid (challenger: ${challengerBid ?: "none"}) — notifying win")
                    // Prices are compared numerically, so a different scale still counts as a tie.
                    val tiedChallenger = challengerWinner?.takeIf { checkNotNull(challengerBid).compareTo(auctionBid) == 0 }
                    // The winner is passed along with the tied ad so it can still be served if
                    // settling fails.
                    settleWin(auctionCall, tiedChallenger, challengerWinner, targetedRequest)
                }
            }
        }
    }

    /**
     * Resolves the auction and challenger slots of [newConfig] through the registry and makes the
     * active ones the children of this call. A disabled slot is left out.
     */
    private fun applyConfig(newConfig: AdCallConfig.Auction2AdCallConfig) {
        // An auction config of another type throws ClassCastException before any field changes.
        val auctionCfg = newConfig.auction as AdCallConfig.HbAdCallConfig
        val auctionAdapter = auctionCfg.loader
        val newAuction = if (auctionAdapter.enabled) {
            val auctionId = auctionAdapter.id
            val resolved = adCallRegistry.getOrCreate(
                AdCallKey(slotKey.adUnitId, slotKey.adUnitType, auctionId),
                auctionCfg,
            )
            // The registry may return any AdCall. A non-HbAdCall fails with IllegalStateException.
            resolved as? HbAdCall
                ?: error("auction slot $auctionId resolved to ${resolved::class.simpleName}")
        } else {
            null
        }

        val challengerCfg = newConfig.challenger
        // Config types other than these two always count as enabled.
        val challengerDisabled = when (challengerCfg) {
            is AdCallConfig.AdAdapterCallConfig -> !challengerCfg.adapter.enabled
            is AdCallConfig.HbAdCallConfig -> !challengerCfg.loader.enabled
            else -> false
        }
        val newChallenger = if (challengerDisabled) {
            null
        } else {
            // A challenger without its own adapter id gets one derived from this call's id.
            val challengerId = when (challengerCfg) {
                is AdCallConfig.AdAdapterCallConfig -> challengerCfg.adapter.id
                is AdCallConfig.HbAdCallConfig -> challengerCfg.loader.id
                else -> "$adCallId/c"
            }
            adCallRegistry.getOrCreate(
                AdCallKey(slotKey.adUnitId, slotKey.adUnitType, challengerId),
                challengerCfg,
            )
        }
        // The fields are assigned only after both lookups succeed. A throwing lookup or cast
        // leaves the previous config and slots in place.
        config = newConfig
        auction = newAuction
        challenger = newChallenger
        setChildren(listOfNotNull(newAuction, newChallenger))
    }

    /**
     * Loads [adCall] alone and serves its highest-priced settlable ad, or fails with the error of
     * the resulting state.
     */
    private suspend fun loadChallengerOnly(adCall: AdCall, request: AdLoadParameters): LoadOutcome {
        // The returned state is used only to pick the error when nothing is settlable.
        val state = BidUtils.load(adCall, request)
        val winner = adCall.settlableAds.maxByOrNull { BidUtils.price(it) }
        return when {
            winner != null -> Success(winner.adInfo)
            else -> Failure(BidUtils.lastErrorOrMissingAds(state))
        }
    }

    /**
     * Settles the auction's win. On success a challenger ad that tied with the auction is
     * invalidated; on failure [challengerWinner] is served if there is one, otherwise the failure
     * is returned.
     */
    private suspend fun settleWin(
        auctionCall: HbAdCall,
        tiedChallenger: LoadedAd?,
        challengerWinner: LoadedAd?,
        request: AdLoadParameters,
    ): LoadOutcome {
        val accept = auctionCall.settleWin(request)
        return when (accept) {
            is Success -> {
                // The tied ad is invalidated only after the auction's win is accepted. On failure
                // it stays available as the fallback.
                if (tiedChallenger != null) {
                    logEvent("invalidating tied challenger ad ${tiedChallenger.id}")
                    tiedChallenger.invalidate()
                }
                Success((accept.value as LoadedAd).adInfo)
            }
            is Failure -> {
                logEvent("win could not be settled (${accept.error.message}) — falling back to challenger")
                // The fallback may serve a challenger ad that lost or tied. With no challenger ad,
                // the settle failure is returned.
                challengerWinner?.let { Success(it.adInfo) } ?: accept
            }
        }
    }

    private fun logEvent(message: String) {
        TagLogger("mediation")
            .a("[Auction2AdCall] %s %s", adCallId, message)
    }
}
