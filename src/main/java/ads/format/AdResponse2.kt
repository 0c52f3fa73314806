/*
 * Holds the state of one ad response: its request info, bid list and price bounds, plus mutable
 * fields filled in as the ad loads, shows, is clicked and closes. The requestedAt, shownAt,
 * expiresAt and loadedAt timestamps are lazy: a zero value is replaced by AdClock.timestamp() on
 * the first read, so that read fixes the time. Flags and parameter maps that other threads may
 * read are @Volatile. trackImpression builds impressionParams from a bid.
 */
package ads.format

import ads.mediation.ActivityHolder
import adunit.AdRequestInfo
import app.lifecycle.util.mapOfNotNull
import ads.revenue.PrecisionType
import rtb3.BidSettlement
import java.util.Locale

class AdResponse2(
    loadDelay: Long = AdClock.shortTimestamp(),
    slot: Int,
    val adUnit: AdRequestInfo,
    val extras: Map<*, *>? = null,
    val bids: List<BidSettlement>? = null,
    val minPrice: Double? = null,
    val maxPrice: Double? = null,
    val currency: String? = null,
    val price: Double? = null,
    val mediationGroupId: String? = null,
    val loadActivity: ActivityHolder = ActivityHolder.Empty,
) {

    // Public fields
    var requestId: String? = null
    var customParams: Map<*, *>? = null
    @Volatile
    var loaded: Boolean = false
    var loadDelay: Long = 0L
    @Volatile
    var impressionParams: Map<*, *>? = null
    @Volatile
    var revenueParams: Map<*, *>? = null
    @Volatile
    var networkName: String? = null
    @Volatile
    var clicked: Boolean = false

    // Public fields; where a getter is given, 0 means "not stamped yet" and the first read stamps it
    var requestedAt: Long = 0L
        get() = field.takeIf { it != 0L } ?: AdClock.timestamp().also { field = it }
    var shownAt: Long = 0L
        get() = field.takeIf { it != 0L } ?: AdClock.timestamp().also { field = it }
    var closedAt: Long = 0L
    var completedAt: Long = 0L
    var expiresAt: Long = 0L
        get() = field.takeIf { it != 0L } ?: AdClock.timestamp().also { field = it }
    @Volatile
    var lastUpdatedAt: Long? = null
    var cachedTimestamp: Long? = null
    var resumedAt: Long = 0L
    var loadedAt: Long = 0L
        get() = field.takeIf { it != 0L } ?: AdClock.timestamp().also { field = it }
    var pausedAt: Long = 0L

    /**
     * Monitor object, visible within the module, for code that synchronizes on this response.
     */
    internal val lock = Any()

    /**
     * Null when bids is null or empty, so the list's order decides which bid counts as top.
     */
    val topBid: BidSettlement?
        get() = bids?.firstOrNull()

    /**
     * A null bid returns at once and keeps any earlier impressionParams; otherwise a new map
     * replaces them.
     */
    fun trackImpression(bid: BidSettlement?) {
        bid ?: return
        impressionParams = buildMap<Any, Any?> {
            putAll(
                mapOfNotNull(
                    "creativeId" to bid.creativeId,
                    "campaignId" to bid.campaignId,
                    "revenuePartner" to bid.revenuePartner
                )
            )
            put("type", "impression_event")
            // Locale.ENGLISH keeps '.' as the decimal separator on any device; a bid price of
            // 2500.0 becomes "2.5000000000".
            put("price", String.format(Locale.ENGLISH, "%.10f", bid.price / 1000))
            put("pricePrecision", PrecisionType.PRECISE.value)
        }
    }


    data class RevenueData(
        val type: String,
        val price: String?,
        val pricePrecision: String?,
        val revenuePartner: String?,
        val currency: String? = null
    )
}
