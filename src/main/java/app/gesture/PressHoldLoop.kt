package app.gesture

import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Waits for the long-press timeout, marks the press as held and then
 * invokes [onHoldTick] every 100 ms while the scope is active.
 */
internal suspend fun CoroutineScope.pressHoldLoop(
    pointerInputScope: PointerInputScope,
    pressed: Ref.BooleanRef,
    onHoldTick: () -> Unit,
) {
    // after the long-press timeout, tick repeatedly while active
    delay(pointerInputScope.viewConfiguration.longPressTimeoutMillis.milliseconds)

    // Set only once the timeout elapses, so an earlier cancel leaves it false.
    pressed.element = true

    // First tick right after the timeout, then every 100 ms: 500 ms gives ticks at 500, 600, 700
    // ms.
    while (isActive) {
        onHoldTick()
        delay(100.milliseconds)
    }
}
