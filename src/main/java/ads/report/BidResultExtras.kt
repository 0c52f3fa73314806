package ads.report

import rtb.AdResponse2

/** What an RTB adapter reports of its bid: the winning bid's creative and campaign and its seat, where it has them. */
class BidResultExtras(result: AdResponse2) : HashMap<String, Any>() {
    init {
        val bid = result.seatBid?.winningBid
        bid?.crId?.takeIf { it.isNotEmpty() }?.let { put("creativeId", it) }
        bid?.cId?.takeIf { it.isNotEmpty() }?.let { put("campaignId", it) }
        result.seatBid?.seat?.takeIf { it.isNotEmpty() }?.let { put("revenuePartner", it) }
    }
}
