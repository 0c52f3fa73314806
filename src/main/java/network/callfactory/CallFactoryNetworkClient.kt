/*
 * Sends a Request2 through an OkHttp Call.Factory inside a coroutine. It converts the response to
 * a NetworkResponse and passes it to a suspend callback.
 */
package network.callfactory

import app.util2.NetworkResponse
import app.util2.Request2
import kotlinx.coroutines.suspendCancellableCoroutine
import network.callback.ContinuationCallback
import okhttp3.Call
import okhttp3.Response

@JvmInline
value class CallFactoryNetworkClient(val callFactory: Call.Factory) {

    suspend fun <R> execute(
        request: Request2,
        callback: suspend (NetworkResponse) -> R
    ): R {
        val okReq = request.toRequest()
        val call = callFactory.newCall(okReq)
        // Enqueue the call and resume once it answers; cancelling the coroutine cancels the call.
        val response = suspendCancellableCoroutine<Response> { continuation ->
            val callCallback = ContinuationCallback(call, continuation, 1)
            call.enqueue(callCallback)
            continuation.invokeOnCancellation(callCallback)
        }
        // use closes the response once the callback returns or throws. The callback must therefore
        // finish reading the body before it returns.
        return response.use {
            callback(it.toNetworkResponse())
        }
    }
}
