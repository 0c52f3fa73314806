/*
 * Drives press feedback for a Compose pointer-input modifier: each press scales the animatable
 * down to 0.9, waits for the pointer to lift, then scales back to 1. On a normal release onPress
 * runs exactly once, either from the timer coroutine at the long-press timeout or after the return
 * animation, and the BooleanRef flag prevents a second run.
 */
package app.gesture

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

internal class TapFeedbackHandler(
    private val host: Mutex,
    private val scope: CoroutineScope,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val onPress: () -> Unit,
    private val onCancel: (() -> Unit)?
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onPress = {
                val pressEventEmitted = Ref. BooleanRef()
                // Fires the press callback early when the pointer is held past the long-press timeout
                val job = scope. launch {
                    delay(viewConfiguration.longPressTimeoutMillis)
                    pressEventEmitted.element = true
                    onPress.invoke()
                }

                try {
                    animatable.animateTo(0.9f, tween(20, easing = LinearOutSlowInEasing))
                    // Despite its name, tryAwaitRelease returns true when the pointer lifts and
                    // false when the gesture is cancelled. Example: a quick tap lifts before the
                    // timeout with the flag still false, so onPress then onCancel run after the 40
                    // ms animation; a cancelled gesture runs neither.
                    val tapCancelled = tryAwaitRelease()
                    // Cancelled before the return animation so the timer cannot fire onPress after
                    // the pointer has lifted.
                    job.cancel()
                    animatable.animateTo(1f, tween(40, easing = FastOutSlowInEasing))
                    if (tapCancelled && !pressEventEmitted.element) {
                        onPress.invoke()
                    }
                    if (tapCancelled) {
                        onCancel?.invoke()
                    }
                } catch (e: Throwable) {
                    // Stops the timer before rethrowing, including when this press handler is
                    // itself cancelled, so onPress cannot fire for an aborted gesture.
                    job.cancel()
                    throw e
                }
                job.cancel()
            }
        )
    }
}
