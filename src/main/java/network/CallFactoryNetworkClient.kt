package network

import kotlinx.coroutines.suspendCancellableCoroutine
import network.model.NetworkBody
import network.model.NetworkHeaders
import network.model.NetworkRequest
import network.model.NetworkRequestBody
import network.model.NetworkResponse
import okhttp3.Call
import okhttp3.Headers
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.ByteString
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * OkHttp specific network client
 * which delegates calls to the [Call.Factory].
 */
@JvmInline
value class CallFactoryNetworkClient(private val callFactory: Call.Factory) {

  /**
   * Executes the call of [request] and
   * returns [block] result upon completion.
   *
   * ATTENTION!
   *
   * Caller should ensure [NetworkResponse] is used and fully consumed in
   * [block] so that [NetworkResponse.body] source is released properly.
   *
   * @param request - the request.
   * @param block - the block to process the [NetworkResponse].
   */
  suspend fun <T> execute(request: NetworkRequest, block: suspend (NetworkResponse) -> T): T {
    val call = callFactory.newCall(request.toRequest())
    // The call runs on OkHttp's dispatcher while this coroutine suspends. The same callback is
    // also the cancellation handler, so it is notified if the coroutine is cancelled.
    val response = suspendCancellableCoroutine<Response> { continuation ->
      val callback = ContinuationCallback(call, continuation, 0)
      call.enqueue(callback)
      // If the coroutine is already cancelled, this handler runs at once, after the call has been
      // enqueued.
      continuation.invokeOnCancellation(callback)
    }
    // use closes the response after block returns or throws, so the body source is only readable
    // inside block.
    return response.use { block(it.toNetworkResponse()) }
  }

  private suspend fun NetworkRequest.toRequest(): Request {
    val request = Request.Builder()
    request.url(urlString)
    // The whole body is read into memory first. OkHttp rejects a null body for methods that need
    // one, such as POST, and rejects a body for GET.
    request.method(method, body?.readByteString()?.toRequestBody())
    request.headers(headers.toOkHttpHeaders())
    return request.build()
  }

  private suspend fun NetworkRequestBody.readByteString(): ByteString {
    val buffer = Buffer()
    writeTo(buffer)
    return buffer.readByteString()
  }

  private fun NetworkHeaders.toOkHttpHeaders(): Headers {
    val okHttpHeaders = Headers.Builder()
    for ((key, values) in asMap()) {
      for (value in values) {
        // add rather than set, so every value of a repeated header is kept.
        okHttpHeaders.add(key, value)
      }
    }
    return okHttpHeaders.build()
  }

  private fun Response.toNetworkResponse(): NetworkResponse {
    return NetworkResponse(
        code = code,
        sentRequestAt = sentRequestAtMillis,
        receivedResponseAt = receivedResponseAtMillis,
        headers = headers.toNetworkHeaders(),
        body = body.toNetworkBody(),
        origin = this,
    )
  }

  private fun Headers.toNetworkHeaders(): NetworkHeaders {
    // Header semantics say that header names should be case-insensitive so it is much cleaner
    // to do this mapping using lowercase header names as a key.
    val headers = LinkedHashMap<String, MutableList<String>>()
    for ((key, value) in this) {
      // For example, "Accept: a" and "accept: b" become accept -> [a, b], in the order received.
      headers.getOrPut(key.lowercase()) { ArrayList() }.add(value)
    }
    return NetworkHeaders(headers.toMap())
  }

  private fun ResponseBody?.toNetworkBody(): NetworkBody? {
    // A response without a body maps to null.
    return this?.source()?.let(::NetworkBody)
  }
}
