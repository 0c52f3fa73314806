package bid

import adError.AdErrorCode

/** What an RTB bid request settled to, as the RTB adapters hold it: [error] is null when the ad loaded. */
class BidCallback(val error: Error? = null) {
    /** Why a bid failed: [type] for the mediation layer, the others as the bidder reported them. */
    class Error(val type: AdErrorCode?, val errorCode: String?, val errorMessage: String?, val details: String?)
}
