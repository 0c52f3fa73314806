/*
 * Resumes one continuation from either a canceled task, with an AgeSignalsException, or an
 * initialization result, with a status and reason pair. Both handlers check isActive first, so
 * they leave a finished continuation untouched.
 */
package age.signals

import agerange.AgeSignalsException
import com.google.android.gms.tasks.OnCanceledListener
import ads.mediation.InitResult
import ads.mediation.InitializationListener2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class CanceledTaskListener(val continuation: CancellableContinuation<Any?>) :
    OnCanceledListener, InitializationListener2 {
    /**
     * The name argument is dropped.
     */
    constructor(name: String, continuation: CancellableContinuation<Any?>) : this(continuation)

    override fun onCanceled() {
        if (continuation.isActive) {
            continuation.resumeWithException(AgeSignalsException(Exception("Google task was canceled")))
        }
    }

    override fun onInitializationComplete(status: InitResult, reason: String?) {
        if (continuation.isActive) {
            continuation.resume(Pair(status, reason))
        }
    }
}
