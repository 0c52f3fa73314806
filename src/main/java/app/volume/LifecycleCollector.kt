/*
 * Reports the music stream volume to the VolumeManager only while the application lifecycle is at
 * least STARTED. Each time the lifecycle starts, it reports a fresh reading that differs from
 * lastValue, then forwards debounced broadcast changes until the lifecycle drops below STARTED.
 */
package app.volume

import android.media.AudioManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.withContext

suspend fun collectWhileStarted(manager: VolumeManager) {
    manager.applicationState.lifecycle
        .repeatOnLifecycle(Lifecycle.State.STARTED) {
            val listener = manager.volumeChangeListener.get() as VolumeContext
            val lastValue = manager.lastValue
            // With no value recorded yet, there is nothing to compare, so the catch-up report is
            // skipped.
            if (lastValue != null) {
                val updatedValue = withContext(listener.dispatcher) {
                    listener.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toLong()
                }

                if (lastValue != updatedValue) {
                    manager.triggerEvent(updatedValue)
                }
            }

            listener.listen()
                .collect { value -> manager.triggerEvent(value) }
        }
}
