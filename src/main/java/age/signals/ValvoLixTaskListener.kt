/*
 * Adapts Tasks, Unity token and Retrofit callbacks onto one continuation, so a coroutine can await
 * whichever source it registers with. Only the token and failure handlers check isActive before
 * resuming.
 */
package age.signals

import agerange.AgeSignalsException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.unity3d.ads.IUnityAdsTokenListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class ValvoLixTaskListener(
    val continuation: CancellableContinuation<Any?>,
) :
    OnFailureListener,
    OnCompleteListener<Any?>,
    IUnityAdsTokenListener,
    Callback<Any?> {
    /**
     * The name argument is dropped.
     */
    constructor(name: String, continuation: CancellableContinuation<Any?>) : this(continuation)

    override fun onUnityAdsTokenReady(token: String?) {
        if (continuation.isActive) {
            continuation.resume(token)
        }
    }

    /**
     * The whole Response is passed on, so the awaiting caller sees the status and body, not just
     * the body.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>?) {
        continuation.resume(response)
    }

    override fun onFailure(call: Call<Any?>, throwable: Throwable) {
        continuation.resumeWithException(throwable)
    }

    override fun onComplete(task: Task<Any?>) {
        // task.result is read only on success, since it throws on a failed or canceled task.
        if (task.isSuccessful) {
            continuation.resume(task.result)
        } else if (task.isCanceled) {
            // Cancelling the continuation makes the awaiting coroutine get a CancellationException
            // rather than a value.
            continuation.cancel()
        } else {
            // A failed task without an exception still resumes with an error, here an
            // IllegalStateException.
            continuation.resumeWithException(task.exception ?: IllegalStateException("Task failed"))
        }
    }

    override fun onFailure(exception: Exception) {
        if (continuation.isActive) {
            // The original exception is wrapped in AgeSignalsException, so callers catch one type
            // for this path.
            continuation.resumeWithException(AgeSignalsException(exception))
        }
    }
}
