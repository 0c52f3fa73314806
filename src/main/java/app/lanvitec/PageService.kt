/*
 * Retrofit service that GETs a full URL given per call and returns the raw response body.
 */
package app.lanvitec

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface PageService {
    @GET
    fun fetchPage(@Url url: String): Call<ResponseBody>
}
