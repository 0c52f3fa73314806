/*
 * Retrofit interface for the REST calls. encoded = true puts path into the URL as given, so
 * slashes in it are not escaped. Query params and headers come from maps supplied by the caller.
 * postResponse sends no body, while postJsonResponse sends the given RequestBody.
 */
package network.client

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

internal interface RestApi {
    @GET("{path}")
    suspend fun fetchResponse(@Path(value = "path", encoded = true) path: String, @HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, String>): Response<ResponseBody>

    @POST("{path}")
    suspend fun postResponse(@Path(value = "path", encoded = true) path: String, @HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, String>): Response<ResponseBody>

    @POST("{path}")
    suspend fun postJsonResponse(@Path(value = "path", encoded = true) path: String, @HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, String>, @Body body: RequestBody): Response<ResponseBody>

    /**
     * Returns the body directly with no headers or params, so by Retrofit's rules a non-2xx status
     * throws HttpException.
     */
    @GET("{path}")
    suspend fun downloadResponse(@Path(value = "path", encoded = true) path: String): ResponseBody
}
