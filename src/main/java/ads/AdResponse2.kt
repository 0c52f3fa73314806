package ads

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload

/** A header-bidding response: the winning bidder's payload, its price and when it expires (ms since the epoch). */
class AdResponse2(val payload: RtbBidderPayload?, val price: Double, val expiresAt: Long)
