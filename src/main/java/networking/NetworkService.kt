package networking

import java.io.InputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The app's HTTP access, which the fetchers of its parts hand their requests to. An answer outside
 * 2xx throws [NetworkingException] with its status code.
 */
interface NetworkService {
    /** The params go into the query; only POST sends [body], typed [contentType]. */
    suspend fun request(params: Map<String, String>, contentType: String, method: HttpMethod, url: String, body: String, headers: Map<String, String>): InputStream

    /** As [request], at [path] under [domain], with a JSON body. */
    suspend fun openStream(params: Map<String, String>, body: String, method: HttpMethod, domain: String, path: String, headers: Map<String, String>): InputStream =
        request(params, "application/json", method, domain.trimEnd('/') + "/" + path.trimStart('/'), body, headers)
}

/** Sends the requests with [client] on [dispatcher]. */
class NetworkServiceImpl(private val client: OkHttpClient, private val dispatcher: CoroutineDispatcher) : NetworkService {
    override suspend fun request(params: Map<String, String>, contentType: String, method: HttpMethod, url: String, body: String, headers: Map<String, String>): InputStream =
        withContext(dispatcher) {
            val httpUrl = url.toHttpUrl().newBuilder().apply { params.forEach { (k, v) -> addQueryParameter(k, v) } }.build()
            val requestBody = if (method == HttpMethod.POST) body.toRequestBody(contentType.toMediaTypeOrNull()) else null
            val response = client.newCall(Request.Builder().url(httpUrl).headers(headers.toHeaders()).method(method.name, requestBody).build()).execute()
            if (!response.isSuccessful) {
                response.close()
                throw NetworkingException(response.code, response.message)
            }
            response.body!!.byteStream()
        }
}
