package bidding

/** What an ad network's SDK gave when asked for a bidder token. */
sealed class BidTokenResult

data class BidTokenSuccess(val token: String) : BidTokenResult()

/** No token; [message] tells why. */
data class BidTokenError(val message: String) : BidTokenResult()
