package ads.event

import adcall.LoadedAd
import ads.load.AdCall
import cache.loadedAds
import admob.pricing.PdAdCall
import admob.pricing.PriceDiscoveryContext
import java.math.BigDecimal

/**
 * Per-child bookkeeping for pending requests, last requested prices and filled marks. The linked
 * collections keep insertion order, and pool can be replaced.
 */
class LordeTor(var pool: Map<String, PdAdCall>) {
    private val pendingJobs = LinkedHashMap<String, PendingRequest>()
    private val lastPrices = LinkedHashMap<String, BigDecimal>()
    private val filledIds = LinkedHashSet<String>()

    /** Cancels every pending child request and forgets them. */
    fun cancelPending() {
        // Jobs are cancelled before the map is cleared, so no job keeps running untracked. Entries
        // without a job are skipped.
        pendingJobs.values.forEach { it.job?.cancel() }
        pendingJobs.clear()
    }

    /** Remembers the price a child was asked for, and whether it is marked [filled]. */
    fun recordFilled(childId: String, requestedPrice: BigDecimal, filled: Boolean = false) {
        // The price is stored whether or not the child is filled. It serves as the tier when the
        // child's loaded ads have no positive fill price.
        lastPrices[childId] = requestedPrice

        if (filled) {
            filledIds += childId
        } else {
            filledIds -= childId
        }
    }

    /**
     * Assembles the context the strategy decides from: pooled children that are eligible for a request; the other
     * pooled children; and, per child or draining child with loaded ads, its price tier.
     */
    fun buildContext(childrenById: Map<String, AdCall>, drainingById: Map<String, AdCall> = emptyMap()): PriceDiscoveryContext {
        val unfilledChildren = mutableListOf<PdAdCall>()
        val filledChildren = mutableListOf<PdAdCall>()
        val tiers = mutableListOf<BigDecimal>()

        for ((id, ad) in childrenById) {
            // Children missing from pool are skipped entirely and add no tier.
            val pd = pool[id] ?: continue
            val loadedAds = ad.loadedAds()

            if (loadedAds.isNotEmpty()) {
                // Only children with loaded ads add a tier. The tier is taken before the
                // eligibility check.
                tiers += firstPositivePrice(loadedAds, lastPrices[id] ?: BigDecimal.ZERO)
            }

            if (isUnfilledEligible(id, ad, loadedAds)) {
                unfilledChildren += pd
            } else {
                // This list holds every pooled child that is not eligible: it has ads, its state
                // forbids loading, or it has a request pending.
                filledChildren += pd
            }
        }

        // Draining ids also present in childrenById are skipped so their tier is not counted
        // twice. Draining children are not checked against pool and join neither list.
        drainingById
            .filterKeys { it !in childrenById }
            .forEach { (id, ad) ->
                val loadedAds = ad.loadedAds()
                if (loadedAds.isNotEmpty()) {
                    tiers += firstPositivePrice(loadedAds, lastPrices[id] ?: BigDecimal.ZERO)
                }
            }

        return PriceDiscoveryContext(unfilledChildren, filledChildren, tiers)
    }

    /** True when the child has no loaded ads, its state allows loading, and no request is pending for it. */
    fun isUnfilledEligible(childId: String, ad: AdCall, loadedAds: ArrayList<LoadedAd>): Boolean = loadedAds.isEmpty() && ad.state.value.canLoad && childId !in pendingJobs

    private companion object {
        /** Positive fill price of the loaded ads, moved three decimal places right; [last] when there is none. */
        fun firstPositivePrice(loadedAds: ArrayList<LoadedAd>, last: BigDecimal): BigDecimal = loadedAds.mapNotNull { it.fillPrice }
            .filter { it.signum() > 0 }
            .minOrNull()
            ?.movePointRight(3)
            ?: last
    }
}
