/*
 * Adds a press-to-shrink effect with click and long-press callbacks to any modifier. Each call
 * site gets its own remembered scale animation, coroutine scope and mutex. LongPressGestureHandler
 * receives these and drives each press through LongPressClickSuspend, while the graphics layer
 * here reads the animated scale back.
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

fun Modifier.clickAndLongPressScale(
    enabled: Boolean = true,
    onClick: () -> Unit,
    onLongClick: () -> Unit
): Modifier = composed {
    // Starts at full size; each press animates it down to 0.9 and back to 1.
    val scale = remember { Animatable(initialValue = 1f) }
    val scope = rememberCoroutineScope()
    val mutex = remember { Mutex() }
    // Reading scale.value during composition makes every animation frame recompose and rebuild the
    // layer at the current size.
    val composed = graphicsLayer(
        scaleX = scale.value,
        scaleY = scale.value
    )
    val handler = remember(mutex, scope, scale, onClick, onLongClick) {
        LongPressGestureHandler(
            mutex = mutex,
            scope = scope,
            scale = scale,
            onClick = onClick,
            onLongClick = onLongClick
        )
    }
    // Attached only while enabled, and keyed on the handler so new callbacks restart gesture detection.
    if (enabled) composed.pointerInput(
        key1 = enabled,
        key2 = handler,
        block = handler
    ) else composed
}
