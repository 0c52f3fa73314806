/*
 * Keeps the latest reported music stream volume in lastValue. On every session change it reads the
 * current volume on the VolumeContext dispatcher and records it. LifecycleCollector compares
 * against lastValue and reports through triggerEvent.
 */
package app.volume

import android.media.AudioManager
import androidx.lifecycle.DefaultLifecycleObserver
import app.analytics.Analytics
import app.cache.ApplicationState
import app.inject.LazyProvider
import app.session.Session
import app.session.SessionListener as SessionObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VolumeManager(
    private val session: Session,
    private val analytics: Analytics,
    val applicationState: ApplicationState,
    val volumeChangeListener: LazyProvider<*>,
    val scope: LazyProvider<*>,
) : SessionObserver, DefaultLifecycleObserver {
    /**
     * This stays null until the first report, and null makes LifecycleCollector skip its catch-up
     * comparison.
     */
    var lastValue: Long? = null

    override fun onSessionChanged() {
        (scope.get() as CoroutineScope).launch {
            val listener = volumeChangeListener.get() as VolumeContext
            val initialValue = withContext(listener.dispatcher) {
                listener.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toLong()
            }

            triggerEvent(initialValue)
        }
    }

    // Records the reported volume level on the shared scope
    internal fun triggerEvent(value: Long) {
        (scope.get() as CoroutineScope).launch {
            // The assignment runs in a launched coroutine, so the new value is seen only after the
            // scope runs it, not when triggerEvent returns.
            lastValue = value
        }
    }
}
