package adcall2

import ads.error.ErrorCode
import ads.error.Failure
import ads.error.LoadOutcome
import ads.error.SiriusError
import ads.error.Success
import ads.load.AdCall
import ads.load.AdCallKey
import ads.load.AdCallRegistry
import ads.load.AdCallState
import ads.load.AdLoadParameters
import ads.model.BannerSize
import ads.helpers.settlableAds
import bidding.BidUtils
import com.elvelin.mediation.config.adcall.AdCallConfig
import com.elvelin.mediation.config.adcall.AdCallConfig.AnsAdCallConfig
import kotlinx.coroutines.CoroutineScope
import logging.TagLogger

/**
 * An AdCall over a fixed-order list of AdCalls acting as a fallback
 * chain. Slots are tried in settings order, one at a time, and the first one
 * answering with an ad ends the round — later slots never get to answer.
 */
internal class AnsAdCall(
    /** The key this instance was created with — its ad unit keys the slots. */
    private val context: AdCallKey,
    @Volatile private var config: AnsAdCallConfig,
    private val adCallRegistry: AdCallRegistry,
    scope: CoroutineScope,
) : AdCallComposite(context.adCallId, scope) {

    /** Active slot AdCalls, in settings order. Published as AdCall children by [applyConfig]. */
    @Volatile private var slots: List<AdCall> = emptyList()

    /**
     * Runs after the superclass is constructed, so setChildren already has its locks and flows.
     */
    init {
        applyConfig(config)
    }

    override fun dispatchEvent(event: BannerSize) {
        for (slot in children) {
            slot.dispatchEvent(event)
        }
    }

    override fun reconfigure(config: AdCallConfig) {
        // Any other config type throws IllegalArgumentException and leaves the current slots
        // untouched.
        require(config is AnsAdCallConfig) {
            "AnsAdCall $adCallId cannot be reconfigured with ${config::class.simpleName}"
        }
        applyConfig(config)
        TagLogger("mediation").log("[AnsAdCall] %s %s", adCallId, "reconfigured (${config.slots.size} slots)")
    }

    // Written as onFinished; joined to the show request that AdUnitController reports on the root call.
    override fun onShowRequested() {
        for (slot in children) {
            slot.onShowRequested()
        }
    }

    override suspend fun doLoad(parameters: AdLoadParameters): LoadOutcome {
        val activeSlots = slots
        if (activeSlots.isEmpty()) {
            // An ANS with all slots disabled fails every load at once.
            return Failure(SiriusError(ErrorCode.MISSING_ADAPTERS, "ANS has no active slots"))
        }
        // Slots load with this ANS's price floor.
        val slotParameters = parameters.withFloorPrice(config.floorPrice)
        // Non-null after the loop, because activeSlots is not empty.
        var lastFailure: AdCallState? = null
        for (slot in activeSlots) {
            val slotState = BidUtils.load(slot, slotParameters)
            lastFailure = slotState
            // A slot answers whenever it holds a loaded ad, whatever state requestBid returned.
            // The highest bid among its ads is used.
            val ad = slot.settlableAds.maxByOrNull { BidUtils.price(it) }
            if (ad != null) {
                TagLogger("mediation")
                    .log("[AnsAdCall] %s %s", adCallId, "slot ${slot.adCallId} answered the round with ${ad.id}")
                return Success(ad.adInfo)
            }
        }
        // Every slot failed — the last slot's failure stands as the round's failure.
        return Failure(BidUtils.lastErrorOrMissingAds(checkNotNull(lastFailure)))
    }

    private fun applyConfig(newConfig: AnsAdCallConfig) {
        // The index counts disabled slots too. So with two slots before it, a slot in ANS "x"
        // keeps the id "x/2" even when an earlier slot is disabled.
        val activeSlots = newConfig.slots.mapIndexedNotNull { index, slot ->
            // Disabled slots never enter the chain.
            val enabled = when (slot) {
                is AdCallConfig.AdAdapterCallConfig -> slot.adapter.enabled
                is AdCallConfig.HbAdCallConfig -> slot.loader.enabled
                else -> true
            }
            if (enabled) {
                // Slots without an adapter or loader name are keyed by their position inside this ANS.
                val slotId = when (slot) {
                    is AdCallConfig.AdAdapterCallConfig -> slot.adapter.id
                    is AdCallConfig.HbAdCallConfig -> slot.loader.id
                    else -> "$adCallId/$index"
                }
                // Two enabled slots with the same adapter or loader name produce the same
                // AdCallKey.
                adCallRegistry.getOrCreate(AdCallKey(context.adUnitId, context.adUnitType, slotId), slot)
            } else null
        }
        // Config and slots are replaced before setChildren, which cancels any in-flight attempt;
        // the next load uses the new floor price and chain.
        config = newConfig
        slots = activeSlots
        setChildren(activeSlots)
    }
}
