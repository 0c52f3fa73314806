/*
 * Retrofit interface for the heartbeat POST, which sends the reporting and advertising ids and
 * each signature entry as query parameters; Retrofit omits a query parameter whose value is null.
 */
package app.heartbeat

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface HeartbeatApi {

    @POST("/rest/data/v3/heartbeat-event")
    fun postHeartbeat(
        @Query("rId") reportingId: String?,
        @Query("adId") advertisingId: String?,
        @QueryMap signature: Map<String, String>
    ): Call<ResponseBody>
}
