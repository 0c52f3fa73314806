/*
 * Forwards a boolean state flow to a collector only while the activity is at least STARTED,
 * cancelling collection below that state.
 */
package app.mraid.fullscreen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.elvelin.sirius.renderer.internal.mraid.fullscreen.MraidFullscreenRendererActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/** Collects [source] into [collector] while [activity] is at least started. */
internal suspend inline fun collectLifecycle(source: StateFlow<Boolean>, activity: MraidFullscreenRendererActivity, collector: FlowCollector<Any?>) {
    // A StateFlow replays its latest value, so each restart re-delivers the current state.
    source.flowWithLifecycle(activity.lifecycle, Lifecycle.State.STARTED).collect(collector)
}
