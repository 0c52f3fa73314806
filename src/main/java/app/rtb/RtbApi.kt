package app.rtb

import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import okhttp3.ResponseBody as p0_2
import retrofit2.Call as e_2
import retrofit2.http.Body as a_2
import retrofit2.http.Headers as k
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2

/**
 * Posts one RtbBodyData as JSON to an endpoint URL chosen per call.
 */
internal interface RtbApi {
    @k("Content-Type: application/json")
    @o_2("{baseUrl}")
    fun postRtbRequest(@s_2(encoded = true, value = "baseUrl") baseUrl: String, @a_2 body: RtbBodyData): e_2<p0_2>
}
