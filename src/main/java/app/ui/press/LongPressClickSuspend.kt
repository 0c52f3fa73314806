/*
 * Runs one press of a repeating long-press button: it shrinks the element, waits for release,
 * restores it and fires the callbacks. A child coroutine running LongPressWatcherSuspend repeats
 * onLongClick while the finger stays down and sets a shared flag once it begins. The release path
 * reads that flag to decide whether to fire a single onLongClick itself.
 */
package app.ui.press

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing

class LongPressClickSuspend(
    private val scale: Animatable<Float, AnimationVector1D>,
    private val onLongClick: () -> Unit,
    private val onClick: (() -> Unit)?,
    private val pointerScope: PointerInputScope,
    private val mutex: Mutex,
    private val scope: CoroutineScope
) {
    suspend fun run(releaseAwaiter: PressGestureScope) {
        /* Observe LongPress */
        val pressed = Ref.BooleanRef()
        // Launched in the outer scope, not the gesture coroutine, so the repeat loop runs
        // alongside the animation and release wait below and has to be cancelled by hand.
        val job = scope.launch {
            LongPressWatcherSuspend(
                pointerScope = pointerScope,
                pressed = pressed,
                onLongClick = onLongClick
            ).run(this)
        }
        // Press down takes (100 * 0.2) = 20 ms and release (200 * 0.2) = 40 ms.
        try {
            /* Animate DOWN */
            // x.I_2 was missing from the tree; its easings are read as the press-down and
            // release easings that app/gesture/TapFeedbackHandler uses for the same animation.
            scale.animateTo(
                targetValue = 0.9f,
                animationSpec = tween(
                    durationMillis = (100 * 0.2).toInt(),
                    easing = LinearOutSlowInEasing
                )
            )
            /* Release */
            val clicked = releaseAwaiter.tryAwaitRelease()
            // Cancelled before the release animation so no repeat fires while the element grows
            // back.
            job.cancel()
            /* Animate UP */
            scale.animateTo(
                targetValue = 1f,
                animationSpec = tween(
                    durationMillis = (200 * 0.2).toInt(),
                    easing = FastOutSlowInEasing
                )
            )
            // A press released before the long-press timeout leaves pressed false, so it gets one
            // onLongClick and then onClick; a held press skips this because the watcher already
            // fired.
            if (clicked && !pressed.element) {
                onLongClick()
            }
            if (clicked) {
                onClick?.invoke()
            }
        } finally {
            // Also stops the watcher when the press is cancelled or an animation throws, so
            // repeats never outlive the gesture.
            job.cancel()
        }
    }
}
