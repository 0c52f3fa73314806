package rtb

import adError.AdError
import app.defaults.BidType
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import player.PlayerType

/**
 * What an RTB adapter's bid request gave: the seat with the winning bid and the bidder's settings
 * ([adUnitConfig]), or the [error].
 */
class AdResponse2(
    val error: AdError? = null,
    val seatBid: RtbResponseBodyData.SeatBid? = null,
    val adUnitConfig: RtbBidderPayload? = null,
    val placementId: String? = null,
    val adProviderName: String? = null,
    val adUnitId: String? = null,
) {
    /** The winning creative's markup: a DSP creative's own MRAID or VAST, else the bid's markup. */
    val adCreative: String?
        get() {
            val bid = seatBid?.winningBid ?: return null
            val creative = bid.admDsp as? DspCreative.TalbeVio
            return creative?.mraid?.creative ?: creative?.vast?.creative ?: bid.adm
        }

    /** How the winning creative plays: as VAST when it is a VAST creative, else as MRAID; null without a bid. */
    val bidType: PlayerType?
        get() {
            val bid = seatBid?.winningBid ?: return null
            val creative = bid.admDsp as? DspCreative.TalbeVio
            val vast = if (creative != null) creative.mraid == null && creative.vast != null else bid.ext?.prebid?.bidType == BidType.VAST
            return if (vast) PlayerType.VAST_XML else PlayerType.MRAID
        }

    /** Where the winning bid's impression is reported (its billing notice). */
    val impressionUrls: List<String>
        get() = listOfNotNull(seatBid?.winningBid?.bUrl)
}
