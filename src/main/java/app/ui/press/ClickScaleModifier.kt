/*
 * Adds a press-to-shrink effect with a single click callback to any modifier. Every press at this
 * call site shares the remembered scale, scope and mutex. TapGestureHandler passes them to
 * TryLockAndLaunchSuspend, whose mutex lets only one press animation run at a time.
 */
package app.ui.press

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.sync.Mutex

fun Modifier.clickScale(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = composed {
    val scale = remember { Animatable(initialValue = 1f) }
    val scope = rememberCoroutineScope()
    // Held from the start of a press animation until its release finishes, so overlapping taps are
    // dropped.
    val mutex = remember { Mutex() }
    val composed = graphicsLayer(
        scaleX = scale.value,
        scaleY = scale.value
    )
    val handler = remember(mutex, scope, scale, onClick) {
        TapGestureHandler(
            mutex = mutex,
            scope = scope,
            scale = scale,
            onClick = onClick
        )
    }
    // Attached only while enabled, and keyed on the handler so new callbacks restart gesture detection.
    if (enabled) composed.pointerInput(
        key1 = enabled,
        key2 = handler,
        block = handler
    ) else composed
}
