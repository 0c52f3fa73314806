package app.gesture

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing

/**
 * Scales the element down while it is pressed and invokes [onClick]
 * when the press is released without being canceled.
 */
internal fun Modifier.clickPressScale(
    enabled: Boolean,
    onClick: () -> Unit,
): Modifier = composed {
    // Remembered so the scale survives recomposition; 1f is the resting size.
    val pressScale = remember { Animatable(1f) }

    val scope = rememberCoroutineScope()
    val lock = remember { Mutex() }

    val scaledModifier = graphicsLayer(
        scaleX = pressScale.value,
        scaleY = pressScale.value,
    )

    // Gesture detection restarts when enabled changes.
    scaledModifier.pointerInput(enabled) {
        if (!enabled) return@pointerInput
        detectTapGestures(
            onPress = {
                // Only one press is handled at a time
                if (!lock.tryLock()) return@detectTapGestures

                scope.launch {
                    // Shrinks to 90% in 100 ms.
                    // z.G_2 was missing from the tree; its easings are read as the press-down and
                    // release easings that app/gesture/TapFeedbackHandler uses for the same animation.
                    pressScale.animateTo(0.90f, tween(durationMillis = 100, easing = LinearOutSlowInEasing))

                    // True on release, false when the press is canceled.
                    val lastInvocation = tryAwaitRelease()

                    // Restores the size whether the press was released or canceled.
                    pressScale.animateTo(1f, tween(durationMillis = 200, easing = FastOutSlowInEasing))

                    if (lastInvocation) {
                        // Fires only after the 200 ms restore animation finishes.
                        onClick()
                    }
                    // Released after both animations, so presses during the animation are ignored.
                    lock.unlock()
                }
            },
        )
    }
}
