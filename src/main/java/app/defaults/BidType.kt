package app.defaults

/**
 * The kind of creative a bid carries; jsonValue is its name in bid responses.
 */
enum class BidType(val jsonValue: String) {
    MRAID("mraid"),
    VAST("vast"),
    ENDCARD("endcard"),
    INTERSTITIAL("interstitial");

    companion object {
        val allTypes: List<BidType> = entries
    }
}
