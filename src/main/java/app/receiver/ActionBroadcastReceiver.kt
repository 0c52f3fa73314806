/*
 * Reacts to volume-change broadcasts for an MraidController target by reading the current and
 * maximum volume and passing them to controller.onVolumeChanged, launched in the controller's
 * scope on the main dispatcher. Kind 1 obtains the pair through a traced "MraidGetVolume" call,
 * and kind 10 reads the music stream from the controller's AudioManager directly. Any other kind,
 * and any other action, is ignored.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import app.mraid.MraidController
import app.mraid.MraidLazyValue
import app.mraid.onVolumeChanged
import app.performance.Performance
import app.tracing.PerformanceTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The receiver kind chooses how target is handled.
class ActionBroadcastReceiver(val target: Any, val kind: Int) : BroadcastReceiver() {

    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        when (kind) {
            1 -> {
                if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
                    val tracker: PerformanceTracker = Performance.tracker()
                    val controller: MraidController = target as MraidController
                    // The traced value is cast to a pair whose first item is the volume and whose
                    // second is the maximum.
                    val result: Pair<Int, Int> = tracker.trace(
                        "MraidGetVolume",
                        MraidLazyValue(controller, 5)
                    ) as Pair<Int, Int>
                    val volume: Int = result.first
                    val maxVolume: Int = result.second
                    val coroutineScope: CoroutineScope = controller.scope
                    // Volume is read on the receiver's thread; only the controller notification
                    // moves to the main dispatcher.
                    coroutineScope.launch(Dispatchers.Main) {
                        controller.onVolumeChanged(volume, maxVolume)
                    }
                }
            }
            10 -> {
                if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
                    val controller: MraidController = target as MraidController
                    val audioManager = controller.audioManager.value as AudioManager
                    val volume: Int = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    val maxVolume: Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    controller.scope.launch(Dispatchers.Main) {
                        controller.onVolumeChanged(volume, maxVolume)
                    }
                }
            }
        }
    }
}
