package display.cutout

import android.hardware.display.DisplayManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Sends one Unit each time a display changes, such as on a rotation or a fold; displays being
 * added or removed are not sent.
 */
class DisplayListenerImpl(private val producer: ProducerScope<Unit>) : DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) {}

    override fun onDisplayRemoved(displayId: Int) {}

    override fun onDisplayChanged(displayId: Int) {
        producer.trySend(Unit)
    }
}

/** The display changes as a flow; the listener is registered only while it is collected. */
fun displayChanges(displayManager: DisplayManager): Flow<Unit> = callbackFlow(DisplayListenerFlow(displayManager))
