/*
 * Holds the metrics of one ad selection: the constructor carries prices, bids and flags, and four
 * time properties stamp the clock lazily. Each time getter reads the clock only while its backing
 * field is zero, so the first read fixes the value and later reads return it unchanged. Resetting
 * a field to zero makes the next read stamp it again. Bid data arrives through the constructor's
 * bid list and through setBidHistory, which flattens one bidder result into a map.
 */
package garderex

import com.ixtenix.inventory.api.core.AdUnits
import ads.rtb2.BidMetadataMap
import ads.rtb2.BidderResult
import selection.SelectionContext
import time.Clock
import kotlin.math.pow

class AdSelectionMetrics(
    id: Long,
    val context: SelectionContext,
    val format: Int,
    val adUnit: AdUnits,
    val bidList: List<BidderResult>?,
    val isTest: Boolean,
    var adapterList: String?,
    val priceValue: Double?,
    val floorPrice: Double?,
    val bidPrice: Double?,
) {
    var networkName: List<Any>? = null
    var adapters: ArrayList<Any?> = ArrayList()
    var bidHistory: Map<String, Any>? = null
    var counter: Long = 0L
    var timer: Long? = null
    var loadStartTime: Long = 0
    var finishTime: Long = 0
    var fillStartTime: Long = 0
    var showTimestamp: Long = 0
    var elapsedTime: Long = 0
    var retryTime: Long = 0
    var startTimestamp: Long = 0
    val clock: Clock = Clock(3)

    // A negative id is replaced by the last seven digits of the current time
    val id: Long = if (id < 0L) System.currentTimeMillis() % 10.0.pow(7.0).toLong() else id
    val requestId: String = context.gardeRexId

    val startTime: Long
        get() {
            if (startTimestamp == 0L) {
                startTimestamp = clock.currentTimeMillis()
            }
            return startTimestamp
        }

    val fillTime: Long
        get() {
            if (finishTime == 0L) {
                finishTime = clock.currentTimeMillis()
            }
            return finishTime
        }

    val loadTime: Long
        get() {
            if (loadStartTime == 0L) {
                loadStartTime = clock.currentTimeMillis()
            }
            return loadStartTime
        }

    val showTime: Long
        get() {
            if (showTimestamp == 0L) {
                showTimestamp = clock.currentTimeMillis()
            }
            return showTimestamp
        }

    /**
     * Merges the extras of all bids into one map. When two bids share a key, the later bid in the
     * list wins because putAll overwrites. The result is null only for a null list, and empty when
     * no bid has extras.
     */
    val extras: HashMap<String, Any?>?
        get() {
            if (bidList == null) {
                return null
            }
            val extras = HashMap<String, Any?>()
            for (bidResult in bidList) {
                val bidExtras = bidResult.extras
                if (bidExtras != null) {
                    extras.putAll(bidExtras as Map<String, Any?>)
                }
            }
            return extras
        }

    /**
     * Returns the last element of the list, not the first, or null for a null or empty list.
     */
    val firstBid: BidderResult?
        get() = if (bidList != null && !bidList.isEmpty()) bidList[bidList.size - 1] else null

    val adUnitId: Long
        get() = context.request.requestId

    /**
     * A zero price is reported as null, the same as a missing one.
     */
    val bidPrice9: Double?
        get() = if (priceValue == null || priceValue == 0.0) null else priceValue

    fun setBidHistory(bidderResult: BidderResult?) {
        var list: ArrayList<Pair<String, Any>>? = null
        if (bidderResult != null) {
            val map = BidMetadataMap(bidderResult)
            list = ArrayList(map.size)
            for ((key, value) in map) {
                list.add(Pair(key as String, value as Any))
            }
        }
        // A null bidder result gives an empty map, not null.
        this.bidHistory = (list ?: emptyList()).toMap()
    }
}
