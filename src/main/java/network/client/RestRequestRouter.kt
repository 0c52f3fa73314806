/*
 * Turns a method call and an optional JSON body into the matching RestApi call. The Lazy API is
 * resolved only when a request is made. The signer provider is public so RequestExecutor can fetch
 * signature parameters.
 */
package network.client

import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

internal class RestRequestRouter(private val restApi: Lazy<RestApi>, val commonQueryParamsProvider: Lazy<RequestSigner>, private val dispatcher: CoroutineDispatcher) {
    suspend fun get(path: String, body: String?, params: Map<String, String>, headers: Map<String, String>): Response<ResponseBody> {
        // A GET with a body fails with IllegalStateException before any request is sent.
        check(body == null) { "Non-body HTTP method cannot contain jsonBody." }

        return restApi.get()
            .let { api -> api.fetchResponse(path, headers, params)
        }
    }

    suspend fun post(path: String, body: String?, params: Map<String, String>, headers: Map<String, String>): Response<ResponseBody> {
        // A null body sends a bodiless POST; any other body is sent as application/json.
        return if (body != null) {
            val mediaType = "application/json".toMediaType()
            val requestBody = body.toRequestBody(mediaType)

            restApi.get().postJsonResponse(path, headers, params, requestBody)
        } else {
            restApi.get().postResponse(path, headers, params)
        }
    }
}
