/*
 * Declares one suspending ad request per unit, with optional body and bid request id.
 */
package rtb

import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

interface RtbRequester {

    suspend fun request(
        unit: LanviTecAdUnit,
        requestBody: RtbBodyData? = null,
        bidRequestId: String? = null
    ): Any
}
