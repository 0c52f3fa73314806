/*
 * Collects a state flow into the given collector only while the activity is at least STARTED.
 * flowWithLifecycle stops collection below that state and starts it again when the activity
 * returns to it.
 */
package vast.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.elvelin.sirius.renderer.internal.vast.fullscreen.VastFullscreenRendererActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class LifecycleCollector(val flow: StateFlow<Any?>, val activity: VastFullscreenRendererActivity, val collector: FlowCollector<Any?>) {
    suspend fun run() {
        flow.flowWithLifecycle(
            lifecycle = activity.lifecycle,
            minActiveState = Lifecycle.State.STARTED
        ).collect(collector)
    }
}
