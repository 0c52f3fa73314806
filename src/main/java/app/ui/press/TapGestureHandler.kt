/*
 * Connects tap detection to the single-click press routine. Each detected press hands its
 * PressGestureScope to TryLockAndLaunchSuspend, together with the shared mutex, scope, scale and
 * callback.
 */
package app.ui.press

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

class TapGestureHandler(
    private val mutex: Mutex,
    private val scope: CoroutineScope,
    private val scale: Animatable<Float, AnimationVector1D>,
    private val onClick: () -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // onPress returns right after the launch, and the wait for release happens in the launched
        // coroutine.
        detectTapGestures(
            onPress = { offset ->
                TryLockAndLaunchSuspend(
                    mutex = mutex,
                    scope = this@TapGestureHandler.scope,
                    scale = scale,
                    onClick = onClick
                ).invoke(this)
            }
        )
    }
}
