/*
 * Retrofit API that posts an RTB body to a caller-supplied URL and returns the raw response.
 */
package app.rtb

import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

internal interface RtbApi {
    /**
     * Because the path is encoded, the baseUrl value is inserted into the request URL without
     * URL-escaping.
     */
    @Headers("Content-Type: application/json")
    @POST("{baseUrl}")
    fun postRtbRequest(@Path(encoded = true, value = "baseUrl") baseUrl: String, @Body body: RtbBodyData): Call<ResponseBody>
}
