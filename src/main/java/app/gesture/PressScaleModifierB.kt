package app.gesture

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.sync.Mutex

/**
 * Scales the element with a press animation; the pointer input is handled by [TapFeedbackHandler].
 */
internal fun Modifier.pressReleaseScale(
    enabled: Boolean,
    onPress: () -> Unit,
    onRelease: () -> Unit,
): Modifier = composed {
    val pressScale = remember { Animatable(1f) }
    val scope = rememberCoroutineScope()
    // Remembered so the handler receives the same instances across recompositions.
    val lock = remember { Mutex() }

    val scaledModifier = graphicsLayer(
        scaleX = pressScale.value,
        scaleY = pressScale.value,
    )

    // A new handler is built whenever any key changes, including new lambda instances for onPress
    // or onRelease.
    val tapHandler = remember(lock, scope, onPress, pressScale, onRelease) {
        TapFeedbackHandler(lock, scope, pressScale, onPress, onRelease)
    }

    // Attached only while enabled; detection restarts when enabled or the handler changes.
    if (enabled) scaledModifier.pointerInput(enabled, tapHandler) else scaledModifier
}
