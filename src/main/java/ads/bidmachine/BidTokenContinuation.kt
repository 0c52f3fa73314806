/*
 * Adapts several callback styles to one suspended coroutine: BidMachine and Vungle bid tokens,
 * bitmap loads, Retrofit calls, task failures and a token listener. Each callback resumes the same
 * continuation with a value or an exception. A CancellableContinuation can be resumed only once,
 * so one instance serves one request.
 */
package ads.bidmachine

import android.graphics.Bitmap
import bidtoken.BidTokenError
import bidtoken.BidTokenSuccess
import com.google.android.gms.tasks.OnFailureListener
import com.tornerel.tax.api.OnTorneRelTokenListener
import failures.TaskFailureException
import images.BitmapListener
import io.bidmachine.BidTokenCallback
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes [continuation] with the result delivered by any of the supported callback interfaces.
 */
class BidTokenContinuation(
    private val continuation: CancellableContinuation<Any?>,
) : BidTokenCallback,
    BitmapListener,
    Callback<Any?>,
    OnFailureListener,
    OnTorneRelTokenListener,
    com.vungle.ads.BidTokenCallback {

    /**
     * A failed load resumes with null rather than an exception.
     */
    override fun onFailed() {
        continuation.resume(null)
    }

    override fun onLoaded(bitmap: Bitmap?) {
        continuation.resume(bitmap)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        // A successful response with a null body resumes with KotlinNullPointerException naming
        // the Retrofit service and method taken from the request's Invocation tag; a non-2xx
        // status resumes with HttpException.
        if (response.isSuccessful) {
            val body = response.body()
            if (body == null) {
                val invocation = call.request().tag(Invocation::class)!!
                val exception = KotlinNullPointerException(
                    "Response from " +
                        invocation.service().name + "." + invocation.method().name +
                        " was null but response body type was declared as non-null",
                )
                continuation.resumeWithException(exception)
            } else {
                continuation.resume(body)
            }
        } else {
            continuation.resumeWithException(HttpException(response))
        }
    }

    override fun getToken(token: String?) {
        continuation.resume(token)
    }

    override fun onBidTokenCollected(bidToken: String) {
        // The isActive check ignores callbacks that arrive after cancellation or an earlier
        // resume; the callbacks without this check resume unconditionally.
        if (continuation.isActive) {
            continuation.resume(BidTokenSuccess(bidToken))
        }
    }

    override fun onBidTokenError(errorMessage: String) {
        if (continuation.isActive) {
            continuation.resume(BidTokenError(errorMessage))
        }
    }

    override fun onCollected(token: String) {
        // Wraps the token in a nested map: token "abc" gives {BidMachine={bid_token=abc}}.
        continuation.resume(mapOf("BidMachine" to mapOf("bid_token" to token)))
    }

    override fun onFailure(exception: Exception) {
        // The exception is wrapped in TaskFailureException, and only while the continuation is
        // still active.
        if (continuation.isActive) {
            continuation.resumeWithException(TaskFailureException(exception))
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        continuation.resumeWithException(t)
    }
}
