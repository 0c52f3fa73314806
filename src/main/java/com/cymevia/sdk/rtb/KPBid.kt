package com.cymevia.sdk.rtb

import com.cymevia.sdk.KPError
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

open class KPBid {
    enum class LostReason(val code: Int, val description: String) {
        IMPRESSION_OPPORTUNITY_EXPIRED(2, "Impression Opportunity Expired"),
        MISSING_BID_PRICE(9, "Missing Bid Price"),
        MISSING_MINIMUM_CREATIVE_APPROVAL_DATA(10, "Missing Minimum Creative Approval Data"),
        BID_BELOW_AUCTION_FLOOR(100, "Bid was Below Auction Floor"),
        BID_BELOW_DEAL_FLOOR(101, "Bid was Below Deal Floor"),
        LOST_TO_HIGHER_BID(102, "Lost to Higher Bid"),
        LOST_TO_PMP_BID(103, "Lost to a Bid for a PMP Deal"),
        BUYER_SEAT_BLOCKED(104, "Buyer Seat Blocked");

        companion object {
            fun fromCode(code: Int): LostReason? {
                // Returns null for codes not listed here.
                return values().find { it.code == code }
            }
        }
    }

    private var expirationTimestamp: Double? = null
    private var bidManager: KPBidManager? = null
    private var bidResponse: KPBidResponse? = null
    private var s2sBidMode: Boolean = false

    constructor()

    internal fun isS2SBidMode(): Boolean {
        return s2sBidMode
    }

    internal constructor(bidManager: KPBidManager) {
        this.bidManager = bidManager
    }

    /**
     * Server-to-server bids have no manager, so win, loss and close calls do nothing here.
     * Expiration is never set, so these bids never expire.
     */
    internal constructor(bidResponseStr: String) {
        this.bidResponse = KPBidResponse.decode(bidResponseStr)
        s2sBidMode = true
    }

    internal fun requestBid() {
        bidManager?.load()
    }

    fun processLoadFromBid(): Result<String> {
        // Server-to-server bids skip win confirmation. close() ends the session so the bid cannot
        // be loaded twice.
        return if (isWon() || isS2SBidMode()) {
            close()
            Result.success(getRtbResponse())
        } else {
            // Order matters: an expired bid reports 10416 even if it is also loaded or closed.
            val bidLoadError = when {
                isExpired() -> Pair(10416, "Bid expired")
                isLoaded() -> Pair(10415, "Bid win not confirmed")
                isClosed() -> Pair(
                    10417,
                    "Bid session closed. Ad was either loaded already or bid was lost."
                )
                else -> Pair(10400, "Bid load error")
            }

            Result.failure<String>(KPError(bidLoadError.first, bidLoadError.second))
        }
    }

    internal fun setBidResponse(bidResponse: KPBidResponse) {
        this.bidResponse = bidResponse
        // exp is a lifetime in seconds, stored as an absolute epoch time in seconds. Example: exp
        // 300 set at 1000.0 s expires at 1300.0 s.
        expirationTimestamp = bidResponse.exp + System.currentTimeMillis() / 1000.0
    }

    /**
     * Confirms that the bid won the auction.
     *
     * NOTE: The SDK does not determine whether the caller wins or loses the auction, so the nextHighestPrice has to be provided by the app layer.
     * @param nextHighestPrice is the next highest price in the auction, in CPM.
     */
    fun confirmWin(nextHighestPrice: Double) {
        bidManager?.confirmWin(nextHighestPrice)
    }

    /**
     * Confirms that the bid lost the auction
     *
     * NOTE: The SDK does not determine whether the caller wins or loses the auction, so the winningPrice has to be provided by the app layer.
     * @param winningPrice is the final clearing price in CPM that the auction determined.
     * @param lossReason is the reason the auction was lost.
     */
    fun confirmLoss(winningPrice: Double, lossReason: Int) {
        bidManager?.confirmLoss(winningPrice, lossReason)
    }

    /**
     * True when the bid has won and has not expired
     * @return true when the bid has won and has not expired
     */
    internal fun isWon(): Boolean {
        // Elvis binds tighter than &&, so this reads (isWon ?: false) && !isExpired(). A won bid
        // stops counting as won once it expires.
        return bidManager?.isWon() ?: false && !isExpired()
    }

    /**
     * True when the bid manager reports the bid as loaded
     * @return true when the bid is loaded
     */
    internal fun isLoaded(): Boolean {
        return bidManager?.isLoaded() ?: false
    }

    /**
     * True when bid session is closed
     * @return true when the bid session is closed
     */
    internal fun isClosed(): Boolean {
        return bidManager?.isClosed() ?: false
    }

    /**
     * True when the bid is no longer valid. This happens once exp seconds have elapsed since the bid response was set.
     * @return true when the bid is no longer valid
     */
    fun isExpired(): Boolean {
        return expirationTimestamp?.let {
            // The bid counts as expired at the exact expiry second. With no response set it never
            // expires.
            System.currentTimeMillis() / 1000.0 >= it
        } ?: false
    }

    /**
     * True when the bid is lost.
     * @return true when the bid is lost
     */
    internal fun isLost(): Boolean {
        return bidManager?.isLost() ?: false
    }

    /**
     * The time when the bid expires.
     * @return the time when the bid expires
     */
    internal fun expirationDate(): Date? {
        return expirationTimestamp?.let {
            // Converts seconds to milliseconds, dropping any fraction of a millisecond.
            Date((it * 1000L).toLong())
        }
    }

    /**
     * The formatted expiration date string.
     * @return the formatted expiration date string
     */
    internal fun expirationDateStr(): String {
        // Uses the device locale and time zone, and returns "---" when no response has set an
        // expiration.
        return expirationDate()?.let {
            SimpleDateFormat("MMM dd, yyyy, hh:mm:ss a", Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }.format(it)
        } ?: "---"
    }

    internal fun close() {
        bidManager?.close()
    }

    internal fun getContextId(): Int {
        // Returns 0 when there is no bid manager.
        return bidManager?.getContextId() ?: 0
    }

    fun getAdType(): String {
        return bidManager?.getAdType()?.name ?: ""
    }

    /**
     * The unique identifier supplied by exchanges.
     * @return the unique identifier supplied by exchanges
     */
    fun getId(): String {
        return bidResponse?.bidid ?: ""
    }

    /**
     * Bid Price in CPM.
     * @return the bid price in CPM
     */
    fun getPrice(): Double {
        return bidResponse?.price ?: 0.0
    }

    /**
     * The currency code specified in the bid response.
     * @return the currency code specified in the bid response
     */
    fun getCurrency(): String {
        return bidResponse?.cur ?: ""
    }

    /**
     * The rtb response.
     * @return the rtb response
     */
    fun getRtbResponse(): String {
        return bidResponse?.jsonStr ?: ""
    }

    override fun toString(): String {
        // Starts with a newline so the multi-line block begins on its own line in logs.
        return "\n" + """
            |id: ${getId()},
            |price: ${getPrice()},
            |currency: ${getCurrency()},
            |expiration: ${expirationDateStr()}
        """.trimMargin()
    }
}
