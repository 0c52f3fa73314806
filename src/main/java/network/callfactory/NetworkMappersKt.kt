/*
 * Converts the app's Request2 and NetworkResponse types to and from OkHttp's request and response
 * types, and reads a body into bytes.
 */
package network.callfactory

import app.util2.Headers
import app.util2.NetworkResponse
import app.util2.Request2
import app.util2.ResponseBody2
import app.util2.SourceResponseBody
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import okio.ByteString

internal fun Response.toNetworkResponse() = NetworkResponse(
    code = code,
    requestTimeMillis = sentRequestAtMillis,
    responseTimeMillis = receivedResponseAtMillis,
    headers = Headers(headers.groupBy({ it.first.lowercase() }, { it.second }).toMap()),
    body = body?.source()?.let { SourceResponseBody(it) },
    nativeResponse = this
)

internal suspend fun Request2.toRequest(): Request {
    val req = Request.Builder()
    req.url(url)
    // The request body is always null here, so OkHttp's method() throws for any method that
    // requires a body, such as POST.
    req.method(method, null)

    val builder = okhttp3.Headers.Builder().apply {
        headers.map.forEach { (name, values) ->
            values.forEach { value ->
                add(name, value)
            }
        }
    }
    req.headers(builder.build())

    return req.build()
}

private suspend fun ResponseBody2.readByteString(): ByteString {
    // Copies the whole body into an in-memory buffer, then reads it out as bytes.
    val buffer = Buffer()
    writeTo(buffer)
    return buffer.readByteString()
}
