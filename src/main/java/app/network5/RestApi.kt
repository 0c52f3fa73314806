/*
 * Declares Retrofit suspend endpoints for GET, POST with a body and POST without one. Each takes a
 * path, headers and query params and returns the whole Response, so callers such as
 * readApiResponse check success and read the body or error body themselves.
 */
package app.network5

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

internal interface RestApi{

        /**
         * With encoded=true the path is inserted as given, so slashes stay unescaped and can name
         * nested routes.
         */
        @GET("{path}")
        suspend fun get(
            @Path(value="path",encoded=true) path:String,
            @HeaderMap headers:Map<String,String>,
            @QueryMap params:Map<String,String>
        ):Response<ResponseBody>


    @POST("{path}")
    suspend fun postBody(
        @Path(value="path",encoded=true) path:String,
        @HeaderMap headers:Map<String,String>,
        @QueryMap params:Map<String,String>,
        @Body body:okhttp3.RequestBody
    ):Response<ResponseBody>
    @POST("{path}")
    suspend fun post(
        @Path(value="path",encoded=true) path:String,
        @HeaderMap headers:Map<String,String>,
        @QueryMap params:Map<String,String>
    ):Response<ResponseBody>
}
