package app.ui.press

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.PressGestureScope
import kotlinx.coroutines.sync.Mutex
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing

/**
 * Runs one press cycle: shrink to 0.9, wait for release, grow back to 1, then maybe click. The
 * caller must hold mutex, and this unlocks it at the end.
 */
class ReleaseClickAnimationSuspend(
    private val scale: Animatable<Float, AnimationVector1D>,
    private val releaseAwaiter: PressGestureScope,
    private val onClick: () -> Unit,
    private val mutex: Mutex
) {
    suspend fun run() {
        /* Animate DOWN */
        // x.I_2 was missing from the tree; its easings are read as the press-down and
        // release easings that app/gesture/TapFeedbackHandler uses for the same animation.
        scale.animateTo(
            targetValue = 0.9f,
            animationSpec = tween(
                durationMillis = 100,
                easing = LinearOutSlowInEasing
            )
        )
        /* Release */
        val clicked = releaseAwaiter.tryAwaitRelease()
        /* Animate UP */
        scale.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 200,
                easing = FastOutSlowInEasing
            )
        )
        // onClick fires only after the grow-back ends, and only when the press was released rather
        // than cancelled.
        if (clicked) onClick()
        /* Unlock */
        mutex.unlock()
    }
}
