/*
 * Implements the engine's talkback binding over an optional audio recorder. It starts a microphone
 * read thread, hands out recorded chunks from a ring buffer and reports volume, sample rate and
 * availability. With a null recorder the calls return empty, zero or false, or do nothing. getData
 * and resetBuffer both lock the buffer object. pause and resume coordinate through the
 * controller's lock.
 */
package app.talkback

import android.content.Context
import android.media.AudioManager
import app.permissions.PermissionChecker
import app.permissions.PermissionType
import audio.AudioRecordController
import audio.AudioRecorder
import app.buildinfo.AppInfoProvider
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.talkback.TalkbackBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pool.ArrayPool
import startup.FelisCore
import java.lang.reflect.Array

class TalkbackBindingImpl(
    val state: AudioRecorder?,
    val engineBinding: EngineBinding,
) : TalkbackBinding {
    /**
     * Created on first access, which happens in acquireMicrophone.
     */
    val scope by lazy {
        CoroutineScope(Dispatchers.Default)
    }

    /**
     * Serializes thread replacement so two concurrent acquires cannot each start a read thread.
     */
    private val acquireLock = Any()

    override fun acquireMicrophone() {
        if (engineBinding.isEnginePaused()) {
            return
        }

        // The thread work runs off the caller's thread on Dispatchers.Default. A paused
        // engine returns earlier, before any coroutine starts.
        scope.launch {
            val controller = state as AudioRecordController? ?: return@launch
            // A released controller never gets a new thread.
            if (!controller.released) {
                val context: Context = controller.context
                // Without microphone permission nothing starts.
                if (PermissionChecker.isGranted(context, PermissionType.MICROPHONE)) {
                    synchronized(acquireLock) {
                        val readThread = controller.recordThread
                        if (readThread != null) {
                            // A running read thread is reused
                            if (readThread.isAlive) {
                                return@launch
                            }
                            // A finished thread is interrupted and joined before it is replaced;
                            // an InterruptedException is only printed, and a new thread still
                            // starts.
                            controller.recordThread!!.interrupt()
                            try {
                                controller.recordThread!!.join()
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }
                        // The new thread runs the controller's read loop.
                        controller.recordThread = Thread { controller.readLoop() }.apply { name = "TalkbackReadThread" }
                        controller.recordThread!!.start()
                    }
                }
            }
        }
    }

    override fun getData(): FloatArray {
        val recorder = state ?: return floatArrayOf()
        val buffer = (recorder as AudioRecordController).getRecordConfig().ringBuffer as ArrayPool
        // Takes the next chunk out of the ring buffer, if there is one
        val item = synchronized(buffer) {
            val items = buffer.items as kotlin.Array<Any?>
            val readIndex = buffer.readIndex
            val current = items[readIndex]
            if (current != null) {
                items[readIndex] = null
                if (readIndex != buffer.writeIndex) {
                    buffer.readIndex = (readIndex + 1) % items.size
                }
            }
            current
        }
        // An empty slot yields an empty array.
        return item as FloatArray? ?: floatArrayOf()
    }

    override fun getDeviceVolume(): Float {
        val recorder = state ?: return 0f
        val controller = recorder as AudioRecordController
        // The AudioManager is fetched once and cached on the controller.
        if (controller.audioManager == null) {
            controller.audioManager = controller.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        }
        val audioManager = controller.audioManager!!
        // Example: volume 5 of a maximum of 15 gives 0.333.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() /
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    override fun getMicrophoneSampleRate(): Int =
        state?.let { (it as AudioRecordController).getRecordConfig().sampleRate } ?: 0

    /**
     * The value comes from stopRequested.
     */
    override fun isMicrophoneAcquired(): Boolean = (state as AudioRecordController?)?.stopRequested ?: false

    override fun isMicrophoneAvailable(): Boolean =
        if (state != null) (FelisCore.getAppInfo() as AppInfoProvider).systemFeatures.hasFeature("microphone") else false

    override fun pause() {
        val controller = state as AudioRecordController? ?: return
        synchronized(controller.lock) {
            controller.paused = true
        }
    }

    override fun resetBuffer(): Boolean {
        val recorder = state ?: return false
        val controller = recorder as AudioRecordController
        val buffer = controller.getRecordConfig().ringBuffer as ArrayPool
        synchronized(buffer) {
            // A fresh array of the same element type and length holds only nulls, so after the
            // index reset reads return empty until new data is written.
            buffer.items = Array.newInstance(
                buffer.type,
                (buffer.items as kotlin.Array<Any?>).size,
            ) as kotlin.Array<Any?>
            buffer.writeIndex = 0
            buffer.readIndex = 0
        }
        // Returns the same flag that isMicrophoneAcquired reads.
        return controller.stopRequested
    }

    override fun resume() {
        val controller = state as AudioRecordController? ?: return
        synchronized(controller.lock) {
            // notify wakes one thread waiting on the lock and must run while holding that monitor.
            controller.paused = false
            (controller.lock as java.lang.Object).notify()
        }
    }
}
