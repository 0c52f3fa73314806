package app.selector

import ads.AdResponse2

/** A bid request of the header-bidding flow, with the responses it has collected so far (newest last). */
class PurchaseFlowRequest(val responses: MutableList<AdResponse2>? = ArrayList())
