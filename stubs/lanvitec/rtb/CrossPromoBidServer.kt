// Stand-in for the cross-promotion's bid server (an ad service; its address is in neither the
// code nor its config): no request goes out, and every ad unit answers no fill.
package lanvitec.rtb

import app.ads.rtb.RtbResponse
import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.dto.RtbError
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import rtb.RtbRequester

class CrossPromoBidServer : RtbRequester {
    override suspend fun request(unit: LanviTecAdUnit, requestBody: RtbBodyData?, bidRequestId: String?): Any =
        RtbResponse(error = RtbError("noFill", "No bid for ${unit.id}"))
}
