package events

import rtb.AdResponse2

/** One bid request of an RTB adapter, as the adapter reports its bids: what the request gave. */
class BidResponseEvent(val response: AdResponse2)
