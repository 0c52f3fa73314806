/*
 * Producer body that registers a display listener feeding the given ProducerScope. It unregisters
 * the listener once the flow is closed or its collector cancels.
 */
package display.cutout

import android.hardware.display.DisplayManager

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class DisplayListenerFlow(
    val displayManager: DisplayManager
) : suspend (ProducerScope<Unit>) -> Unit {
    override suspend fun invoke(producerScope: ProducerScope<Unit>) {
        val listener = DisplayListenerImpl(producerScope)
        // With a null handler, listener callbacks run on the calling thread's looper.
        displayManager.registerDisplayListener(listener, null)
        // awaitClose suspends until the channel closes, so the listener stays registered for
        // exactly the flow's lifetime.
        producerScope.awaitClose {
            displayManager.unregisterDisplayListener(listener)
        }
    }
}
