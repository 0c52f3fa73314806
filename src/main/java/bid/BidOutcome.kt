package bid

import adError.AdErrorCode
import rtb3.BidSettlement

/** What an RTB bid request settled to, as the RTB adapters hold it: [error] is null when the ad loaded from [bid]. */
class BidOutcome(val error: Error? = null, val bid: BidSettlement? = null) {
    /** Why a bid failed: [type] for the mediation layer, the others as the bidder reported them. */
    class Error(val type: AdErrorCode?, val errorCode: String?, val errorMessage: String?, val details: String?)
}
