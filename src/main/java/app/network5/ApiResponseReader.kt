/*
 * Sends one REST call through the client's RestApi and returns the response body as a stream. GET
 * takes no body, POST picks the JSON-body or bodiless endpoint, and any non-success status becomes
 * a NetworkingException.
 */
package app.network5

import app.preload.EmptyInputStream
import java.io.InputStream
import networking.HttpMethod
import networking.NetworkingException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun readApiResponse(params:Map<String,String>,method:HttpMethod,client:RestClient,path:String,body:String?,headers:Map<String,String>):InputStream{
    // Query params are copied into a fresh mutable map before being passed to Retrofit.
    val merged=
        mutableMapOf<String,String>().apply{
        putAll(params)
        }
    val responseBody:ResponseBody?
    val responseBuilder:Response<ResponseBody>?
    when(method){
        HttpMethod.GET->{
            // A body on GET fails with IllegalStateException before any request is sent.
            responseBuilder=
                if(body!=null)error("Non-body HTTP method cannot contain jsonBody.")
                else client.restApi.get().get(path,headers,merged)
        }
        HttpMethod.POST->{
            responseBuilder=
                if(body!=null){
                    val bodyStream=body.toRequestBody("application/json".toMediaType())
                    client.restApi.get().postBody(path,headers,merged,bodyStream)
                }else client.restApi.get().post(path,headers,merged)
        }
    }
    // A success with no body yields an empty stream (variant 0 ends at once), never null.
    if(responseBuilder!!.raw().isSuccessful)return(responseBuilder.body() as ResponseBody?)?.source()?.inputStream()?:EmptyInputStream(0)
    // The exception message is the error body text, or the HTTP status message when that body is
    // missing or blank.
    responseBody=responseBuilder.errorBody()
    throw NetworkingException(responseBuilder.raw().code,responseBody?.string()?.takeIf{!it.isBlank()}?:responseBuilder.raw().message)
}
