/*
 * Bridges the engine's talkback interface to a microphone recorder. Most methods cast the recorder
 * to MicrophoneRecorderImpl and return a neutral value (empty array, false, 0) when there is none.
 * pause and resume toggle a flag under the recorder's lock. acquireMicrophone starts a reading
 * thread from a background scope. getData and resetBuffer reach into the recorder's ring buffer
 * while holding its monitor, so they exclude each other.
 */
package talkback

import android.content.Context
import android.media.AudioManager
import environment.EnvironmentInfo
import audio.MicrophoneRecorder
import audio.MicrophoneRecorderImpl
import audio.RingBuffer
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.talkback.TalkbackBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import permission.Permission
import permission.isPermissionGranted
import services.ServiceLocator
import java.lang.reflect.Array as ReflectArray

internal class TalkbackBindingImpl(
    private val microphoneRecorder: MicrophoneRecorder?,
    private val engineBinding: EngineBinding,
) : TalkbackBinding {
    /**
     * Created only on first use. The SupervisorJob keeps one failed launch from cancelling later
     * ones.
     */
    private val coroutineScope: Lazy<CoroutineScope> = lazy { CoroutineScope(Dispatchers.IO + SupervisorJob()) }

    override fun pause() {
        val recorder = microphoneRecorder as MicrophoneRecorderImpl? ?: return
        synchronized(recorder.lock) {
            recorder.paused = true
        }
    }

    override fun resume() {
        val recorder = microphoneRecorder as MicrophoneRecorderImpl? ?: return
        synchronized(recorder.lock) {
            recorder.paused = false
            (recorder.lock as Object).notify()
        }
    }

    override fun getData(): FloatArray {
        val recorder = microphoneRecorder as MicrophoneRecorderImpl? ?: return floatArrayOf()
        val buffer = recorder.buffer().ringBuffer as RingBuffer
        // Takes the oldest chunk out of the ring buffer, if there is one
        val data = synchronized(buffer) {
            val items = buffer.items
            val readIndex = buffer.readIndex
            val item = items[readIndex]
            if (item != null) {
                items[readIndex] = null
                if (readIndex != buffer.writeIndex) {
                    buffer.readIndex = (readIndex + 1) % items.size
                }
            }
            item
        }
        // An empty slot yields null, which callers receive as an empty array.
        return data as FloatArray? ?: floatArrayOf()
    }

    override fun acquireMicrophone() {
        // While the engine is paused, no acquisition is attempted at all.
        if (engineBinding.isEnginePaused2()) {
            return
        }
        coroutineScope.value.launch {
            val recorder = microphoneRecorder as MicrophoneRecorderImpl? ?: return@launch
            if (recorder.released) {
                return@launch
            }
            if (!isPermissionGranted(recorder.context, Permission.MICROPHONE)) {
                return@launch
            }
            // Locking on the binding keeps two concurrent launches from each starting a reading
            // thread.
            synchronized(this@TalkbackBindingImpl) {
                val thread = recorder.readThread
                if (thread != null) {
                    if (thread.isAlive) {
                        return@launch
                    }
                    // A finished thread is interrupted and joined, so join returns at once, before
                    // a replacement is created.
                    thread.interrupt()
                    try {
                        thread.join()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
                recorder.readThread = Thread { recorder.readLoop() }.also { it.name = "TalkbackReadThread" }
                recorder.readThread!!.start()
            }
        }
    }

    override fun isMicrophoneAvailable(): Boolean {
        // Requires both a recorder and the device's microphone hardware feature.
        return microphoneRecorder != null &&
            (ServiceLocator.getEnvironmentInfo() as EnvironmentInfo).hardwareFeatures.isAvailable("microphone")
    }

    override fun isMicrophoneAcquired(): Boolean {
        val recorder = microphoneRecorder as MicrophoneRecorderImpl? ?: return false
        return recorder.acquired
    }

    override fun getMicrophoneSampleRate(): Int {
        val recorder = microphoneRecorder as MicrophoneRecorderImpl? ?: return 0
        return recorder.buffer().sampleRate
    }

    override fun getDeviceVolume(): Float {
        val recorder = microphoneRecorder as MicrophoneRecorderImpl? ?: return 0f
        val audioManager = recorder.audioManager
            ?: (recorder.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).also { recorder.audioManager = it }
        val streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Gives a fraction of the music stream's maximum, e.g. volume 7 of 15 gives about 0.467.
        return streamVolume.toFloat() / maxStreamVolume
    }

    override fun resetBuffer(): Boolean {
        val recorder = microphoneRecorder as MicrophoneRecorderImpl? ?: return false
        val buffer = recorder.buffer().ringBuffer as RingBuffer
        synchronized(buffer) {
            @Suppress("UNCHECKED_CAST")
            buffer.items = ReflectArray.newInstance(buffer.elementType, buffer.items.size) as Array<Any?>
            buffer.writeIndex = 0
            buffer.readIndex = 0
        }
        // The result reports whether the microphone is acquired, not whether the reset happened.
        return recorder.acquired
    }
}
