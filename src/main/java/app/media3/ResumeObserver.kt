/*
 * Lets a suspended coroutine continue only after the activity has been paused and then resumed.
 * The shared boolean reference records the pause, so a resume without a prior pause is ignored.
 */
package app.media3

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

class ResumeObserver(
    val state: Ref.BooleanRef,
    val activity: FragmentActivity,
    val callback: CancellableContinuation<Unit>
) : DefaultLifecycleObserver {

    override fun onPause(owner: LifecycleOwner) {
        state.element = true
    }

    // Resumes the waiting coroutine once the activity comes back after a pause
    override fun onResume(owner: LifecycleOwner) {
        if (state.element) {
            // The observer is removed first so the continuation is resumed only once.
            activity.lifecycle.removeObserver(this)
            callback.resume(Unit)
        }
    }
}
