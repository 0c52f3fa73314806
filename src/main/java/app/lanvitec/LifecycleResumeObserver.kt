/*
 * Fires a callback once on the first resume that follows a pause, sharing the paused flag with
 * whoever created it.
 */
package app.lanvitec

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

internal class LifecycleResumeObserver(
    private val paused: Ref.BooleanRef,
    private val activity: FragmentActivity,
    private val callback: Any,
    private val kind: Int
) : DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
        paused.element = true
    }

    override fun onResume(owner: LifecycleOwner) {
        // Kind 0 expects a no-argument function; any other kind expects a continuation to resume
        // with Unit, and a mismatched callback fails its cast.
        when (kind) {
            0 -> {
                if (paused.element) {
                    // Removed before the callback runs, so it fires at most once.
                    activity.lifecycle.removeObserver(this)
                    (callback as Function0<*>).invoke()
                }
            }
            else -> {
                if (paused.element) {
                    activity.lifecycle.removeObserver(this)
                    (callback as CancellableContinuation<Unit>).resumeWith(Result.success(Unit))
                }
            }
        }
    }
}
