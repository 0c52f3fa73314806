/*
 * Starts at most one press animation at a time for a call site, using a lock attempt that does not
 * wait.
 */
package app.ui.press

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.PressGestureScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class TryLockAndLaunchSuspend(
    private val mutex: Mutex,
    private val scope: CoroutineScope,
    private val scale: Animatable<Float, AnimationVector1D>,
    private val onClick: () -> Unit
) {
    suspend operator fun invoke(releaseAwaiter: PressGestureScope) {
        // tryLock fails while an earlier press still holds the lock, so this press is ignored
        // rather than queued.
        if (!mutex.tryLock()) return
        // The launched coroutine owns the lock, and ReleaseClickAnimationSuspend unlocks it after
        // onClick.
        scope.launch {
            ReleaseClickAnimationSuspend(
                scale = scale,
                releaseAwaiter = releaseAwaiter,
                onClick = onClick,
                mutex = mutex
            ).run()
        }
    }
}
