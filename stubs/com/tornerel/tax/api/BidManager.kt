// Stand-in for the TorneRel ad SDK's header bidding (not served): without its bid server there is
// no bid token, so each request is answered with null.
package com.tornerel.tax.api

/** Receives the bid token that a request for a placement gives. */
interface OnTorneRelTokenListener {
    fun getToken(token: String?)
}

class BidManager private constructor() {
    fun getToken(placementId: String, listener: OnTorneRelTokenListener) = listener.getToken(null)

    companion object {
        private val instance = BidManager()

        @JvmStatic
        fun getInstance(): BidManager = instance
    }
}
