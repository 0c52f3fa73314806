/*
 * Connects tap detection to the long-press press routine. For each press detected on the element,
 * it builds a LongPressClickSuspend around the shared scale, mutex and callbacks and suspends
 * until that press has been handled.
 */
package app.ui.press

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

class LongPressGestureHandler(
    private val mutex: Mutex,
    private val scope: CoroutineScope,
    private val scale: Animatable<Float, AnimationVector1D>,
    private val onClick: (() -> Unit)?,
    private val onLongClick: () -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // this@invoke gives the watcher the pointer scope's view configuration, while the outer
        // scope is the composition scope used for the repeat job.
        detectTapGestures(
            onPress = { offset ->
                LongPressClickSuspend(
                    scale = scale,
                    onLongClick = onLongClick,
                    onClick = onClick,
                    pointerScope = this@invoke,
                    mutex = mutex,
                    scope = this@LongPressGestureHandler.scope
                ).run(this)
            }
        )
    }
}
