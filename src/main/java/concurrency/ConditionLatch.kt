package concurrency

import androidx.media3.common.util.ConditionVariable
import audio.AudioSetupListener

/** A condition that opens when the audio manager is ready, so AppUtils.getAudioManager can block on it. */
class ConditionLatch : ConditionVariable(), AudioSetupListener {
    override fun onAudioReady() {
        open()
    }
}
