/*
 * Retrofit call that GETs a promotion from a full URL as a raw body.
 */
package app.bratazo

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

fun interface PromotionApi {
    @GET
    fun fetchPromotion(@Url url: String): Call<ResponseBody>
}
