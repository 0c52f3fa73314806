package admob.pricing

import app.tree.TreeRegistry
import formatting.formatPrice
import lordetor.HybridPriceDiscovery
import ordering.AdCallComparator
import java.math.BigDecimal

/**
 * Probes AdMob mediation groups through a free AdMobPro ad-unit: the inner discovery picks among
 * one fixed-price call per mediation group, and the picked group is set on the ad-unit's call as
 * [AdMobProGroup].
 */
class AdMobProPriceDiscovery(
    mediationGroups: ArrayList<MediationGroup>,
    private val innerDiscovery: HybridPriceDiscovery,
) : PriceDiscoveryStrategy {
    /** Extra call fed to the inner discovery while the context has an active call. */
    private val markerCalls = listOf(PdAdCall("admob-pro-active-marker", ActiveMarker))

    /** Groups with a non-negative price, deduplicated by case-insensitive id. */
    private val mediationGroups: List<MediationGroup> = mediationGroups.filter { group ->
        val invalid = group.price.signum() < 0
        // Zero prices are kept, and only negative ones are dropped.
        if (invalid) logWarning("init: mediation group '${group.id}' has invalid price ${group.price.formatPrice()}, dropped")
        // Ids outside the safe character set are only warned about, not dropped.
        if (!SAFE_ID_REGEX.matches(group.id)) {
            logWarning("init: mediation group id '${group.id}' has characters outside [A-Za-z0-9_]")
        }
        !invalid
    }.distinctBy { it.id.lowercase() }.also { valid ->
        if (valid.size != mediationGroups.size) {
            // This count covers both negative-price and duplicate-id drops. On duplicates, the
            // first group in list order survives.
            logWarning("init: ${mediationGroups.size - valid.size} invalid/duplicate mediation groups dropped")
        }
    }.ifEmpty {
        // Construction fails when the input is empty or every group was dropped.
        throw IllegalArgumentException("AdMobProPriceDiscovery requires at least one valid mediation group")
    }

    /** One fixed-price call per group, fed to the inner discovery instead of the real calls. */
    private val groupCalls = this.mediationGroups.map { PdAdCall(it.id, FixedCall(it.price)) }

    init {
        // The constructor parameter shadows the property here, so "this." is needed to log the
        // filtered list.
        logInfo("init: groups=${this.mediationGroups.map { "${it.id}@${it.price.formatPrice()}" }}")
    }

    override fun nextPrice(context: PriceDiscoveryContext, floorPrice: BigDecimal): Pair<PdAdCall, BigDecimal>? {
        // With no AdMobProAdUnit in the pool, the inner discovery is never consulted.
        val adUnit = context.pool.filter { it.callType is AdMobProAdUnit }.minWithOrNull(AdCallComparator)
        if (adUnit == null) {
            logInfo("next: no free AdMobPro ad-unit in the pool; nothing to probe with")
            return null
        }

        // When no call is active, the inner discovery sees only the group calls.
        val extra = if (context.hasActive()) markerCalls else emptyList()
        val (pick, price) = innerDiscovery.nextPrice(context.virtualize(groupCalls, extra), floorPrice)
            ?: run {
                logInfo("next: inner picked no mediation group, floorPrice=${floorPrice.formatPrice()}, context=$context")
                return null
            }

        // This lookup matches ids case-sensitively, unlike the case-insensitive dedup. A picked
        // marker call lands here and yields null.
        val group = mediationGroups.find { it.id == pick.callId } ?: run {
            logWarning("next: inner returned call '${pick.callId}', which is not a mediation group; dropping the probe")
            return null
        }
        // compareTo ignores scale, so 1.0 and 1.00 count as equal. A mismatch is only warned
        // about, and the served price is still returned.
        if (price.compareTo(group.price) != 0) {
            logWarning(
                "next: mediation group '${group.id}' priced at ${group.price.formatPrice()} was served at ${price.formatPrice()}"
            )
        }

        logInfo("next: ad-unit '${adUnit.callId}' -> mediation group '${group.id}' at ${price.formatPrice()}")
        // The returned call is the ad-unit, not the group call, and any existing output ext is
        // replaced.
        return adUnit.copy(outputExt = AdMobProGroup(group.id, group.price)) to price
    }

    override fun update(
        adCallId: String,
        requestedPrice: BigDecimal,
        result: AdCallResult?
    ) {
        // The group is looked up by its price, the first match wins.
        val chosenGroupId = mediationGroups.find { it.price.compareTo(requestedPrice) == 0 }?.id ?: "unknown"
        // "unknown" only affects this log line. Groups sharing a price always log as the first
        // one.
        logInfo("update: adCallID=$adCallId, mediationGroup='$chosenGroupId', requestedPrice=${requestedPrice.formatPrice()}, result=$result")
        innerDiscovery.update(adCallId, requestedPrice, result)
    }

    /**
     * The inner event data is nested under "iPD". "rG" maps the chosen group id to its configured
     * price and is present only for an AdMobProGroup context.
     */
    override fun makeEventData(context: CallContext?): Map<String, Any?> =
        mapOf(
            "v" to "1.0.0",
            "t" to "adMobPro",
            "mGs" to mediationGroups.associate { it.id to it.price },
            "iPD" to innerDiscovery.makeEventData()
        ) + (context as? AdMobProGroup)?.let { mapOf(it.mediationGroupId to it.mediationGroupPrice) }
            ?.let { mapOf("rG" to it) }.orEmpty()

    override fun clearState() {
        logInfo("clearState")
        innerDiscovery.clearState()
    }

    private companion object {
        /** Characters expected in a mediation group id. */
        val SAFE_ID_REGEX = Regex("[A-Za-z0-9_]+")

        fun logInfo(message: String) {
            TreeRegistry.nullTree.tag("yo").info("[LordeTor_AdMobProPriceDiscovery] $message")
        }

        fun logWarning(message: String) {
            TreeRegistry.nullTree.tag("yo").warn("[LordeTor_AdMobProPriceDiscovery] $message")
        }
    }
}
