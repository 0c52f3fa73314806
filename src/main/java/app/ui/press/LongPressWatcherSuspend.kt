/*
 * Waits the platform long-press timeout, sets the shared flag, then calls onLongClick every 100 ms
 * until the given scope is cancelled.
 */
package app.ui.press

import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.jvm.internal.Ref

class LongPressWatcherSuspend(
    private val pointerScope: PointerInputScope,
    private val pressed: Ref.BooleanRef,
    private val onLongClick: () -> Unit
) {
    suspend fun run(scope: CoroutineScope) {
        val timeout = pointerScope.viewConfiguration.longPressTimeoutMillis
        delay(timeout)
        // Marks that repeating has started, so the release does not fire another call
        pressed.element = true
        // The loop ends on cancellation, either at this check or when delay throws
        // CancellationException.
        while (scope.isActive) {
            onLongClick()
            delay(100)
        }
    }
}
