/*
 * Collects the registry ids that an ad call config depends on, recursing through nested configs.
 * It also checks that an auction's bid slot is an HB call whose ids do not overlap those of the
 * other slot.
 */
package app.config.moshi

import com.elvelin.mediation.config.adcall.AdCallConfig
import com.squareup.moshi.JsonDataException

fun AdCallConfig.registryIds(): Set<String> = when (this) {
    is AdCallConfig.AdAdapterCallConfig -> setOf(adapter.registryId)
    is AdCallConfig.HbAdCallConfig -> setOf(loader.registryId) +
        renderers.map { it.registryId }
    is AdCallConfig.AnsAdCallConfig -> slots
        .flatMapTo(LinkedHashSet()) { it.registryIds() }
    is AdCallConfig.Auction2AdCallConfig -> auction.registryIds() + challenger.registryIds()
    is AdCallConfig.Auction2ParallelAdCallConfig -> auction.registryIds() + challenger.registryIds()
    is AdCallConfig.LordeTorAdCallConfig -> children.flatMapTo(LinkedHashSet()) { it.registryIds() }
}

fun validateAuctionChallengerSlots(audience: String, awaitBid: AdCallConfig, other: AdCallConfig) {
    if (awaitBid !is AdCallConfig.HbAdCallConfig) {
        throw JsonDataException(
            "$audience \"bAC\" must be an HB ad call, got ${awaitBid::class.simpleName}"
        )
    }
    val common = awaitBid.registryIds().intersect(other.registryIds())
    if (common.isNotEmpty()) {
        throw JsonDataException("$audience slots share registry ids: $common")
    }
}
