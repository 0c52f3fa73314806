package app.rtb

import Es.p0_2
import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import ct.e_2
import et.a_2
import et.k
import et.o_2
import et.s_2

/**
 * Posts one RtbBodyData as JSON to an endpoint URL chosen per call.
 */
internal interface RtbApi {
    @k("Content-Type: application/json")
    @o_2("{baseUrl}")
    fun postRtbRequest(@s_2(encoded = true, value = "baseUrl") baseUrl: String, @a_2 body: RtbBodyData): e_2<p0_2>
}
