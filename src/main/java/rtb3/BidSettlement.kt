package rtb3

/** A won bid as the RTB adapters settle it: the bidder's result under the name its readers use. */
typealias BidSettlement = ads.rtb2.BidderResult
