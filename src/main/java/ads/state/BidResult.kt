/*
 * Holds a bid outcome, either Success with data or Error with a message. Each outcome carries a
 * network id and a bidder id that defaults to empty.
 */
package ads.state

sealed class BidResult {

    /**
     * Implementations return a new copy with only the bidder id replaced and leave the receiver
     * unchanged.
     */
    abstract fun withBidderId(bidderId: String): BidResult

    data class Success(
        val networkId: String,
        val data: Any,
        val bidderId: String = "",
    ) : BidResult() {
        override fun withBidderId(bidderId: String): BidResult {
            return copy(bidderId = bidderId)
        }
    }

    data class Error(
        val networkId: String,
        val error: String,
        val bidderId: String = "",
    ) : BidResult() {
        override fun withBidderId(bidderId: String): BidResult {
            return copy(bidderId = bidderId)
        }
    }
}
