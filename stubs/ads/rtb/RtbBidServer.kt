// Stand-in for the RTB adapters' bid server (an ad service, not rebuilt): no request goes out, and
// every bid request settles as no fill.
package ads.rtb

import adError.AdErrorCode
import ads.mediation.AdType
import ads.rtb3.AdRequestInfo
import adunit.AdRequestInfo as AdUnit
import android.content.Context
import app.parser.AdSource
import app.rtb.creative.CreativeSize
import bid.BidOutcome
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload

internal object RtbBidServer {
    fun createSettlement(
        context: Context, adType: AdType, adUnitId: String, payload: RtbAdapterPayload, size: CreativeSize,
        adUnit: AdUnit, networkMapper: AdSource, requestInfo: AdRequestInfo,
    ): BidOutcome = BidOutcome(BidOutcome.Error(AdErrorCode.NO_FILL, null, "No bid for $adUnitId", null))
}
