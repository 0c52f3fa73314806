/*
 * Records mono 16-bit microphone audio on a worker thread into a fixed-size ring of float frames,
 * tied to an activity's lifecycle. load registers the controller as a lifecycle observer. onPause
 * and onResume gate the read loop through lock, and onDestroy interrupts the recording thread to
 * end it. getRecordConfig picks the sample rate and derives the buffer, frame and ring sizes on
 * first use, and every later call shares that result.
 */
package audio;

import pool.ArrayPool;

import recording.RecordConfig;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Array;

public final class AudioRecordController implements AudioRecorder, DefaultLifecycleObserver {
    public AudioManager audioManager;
    public AudioRecord audioRecord;
    public Context context;
    public boolean released;
    public final Object lock = new Object();
    public boolean paused;
    public volatile RecordConfig recordConfig;
    public volatile boolean running;
    public Thread recordThread;
    public volatile boolean stopRequested;

    /**
     * Double-checked lazy setup: the volatile field gives a lock-free fast path, and the
     * synchronized recheck stops two threads from building separate configs.
     */
    public final RecordConfig getRecordConfig() {
        RecordConfig recordConfig = this.recordConfig;
        if (recordConfig != null) {
            return recordConfig;
        }
        synchronized (this) {
            RecordConfig existing = this.recordConfig;
            if (existing != null) {
                return existing;
            }
            RecordConfig built = new RecordConfig();
            int[] sampleRates = {44100, 16000, 8000};
            int length = sampleRates.length;
            // Starting below zero forces at least one probe; getMinBufferSize returns a negative
            // code for an unsupported rate.
            int bufferSize = -2;
            // Take the first sample rate for which the device reports a valid buffer size.
            int index = 0;
            while (bufferSize < 0 && index < length) {
                built.sampleRate = sampleRates[index];
                int minBufferSize = AudioRecord.getMinBufferSize(built.sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                bufferSize = minBufferSize;
                index++;
            }
            RecordConfig config = built;
            int sampleRate = config.sampleRate;
            // The record buffer must exceed two bytes per sample for one second. For example, at
            // 44100 Hz the floor is 88200, so a device minimum of 3584 is rounded up to 25 × 3584
            // = 89600, a whole multiple of that minimum.
            if (bufferSize > (sampleRate * 20) / 10) {
                config.bufferSize = bufferSize;
            } else {
                int minimumSize = (sampleRate * 20) / 10;
                config.bufferSize = ((minimumSize / bufferSize) + 1) * bufferSize;
            }
            // One frame is a tenth of a second, which is 4410 samples at 44100 Hz.
            int frameSize = sampleRate / 10;
            config.frameSize = frameSize;
            config.samples = new short[frameSize];
            // The ring holds five seconds of frames: 44100 × 5 / 4410 = 50 slots.
            int poolSize = (sampleRate * 5) / frameSize;
            ArrayPool arrayPool = new ArrayPool();
            arrayPool.type = float[].class;
            if (poolSize <= 0) {
                throw new IllegalStateException();
            }
            arrayPool.items = (Object[]) Array.newInstance(float[].class, poolSize);
            config.ringBuffer = arrayPool;
            this.recordConfig = config;
            return config;
        }
    }

    @Override
    public void load(Object activity) {
        // Requires a FragmentActivity, so any other type throws ClassCastException; the
        // application context is kept so that the activity itself is not held.
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        this.context = fragmentActivity.getApplicationContext();
        fragmentActivity.getLifecycle().addObserver(this);
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // The interrupt is issued under lock, the monitor the read loop waits on while paused; an
        // interrupt during that wait ends recording through InterruptedException.
        this.released = true;
        synchronized (this.lock) {
            Thread thread = this.recordThread;
            if (thread != null) {
                thread.interrupt();
            }
        }
    }

    /**
     * Records until the thread is interrupted: each frame read from the microphone goes into the
     * ring buffer as floats of about -1..1, overwriting the oldest when it is full. While paused,
     * the loop waits on lock until resume notifies it.
     */
    public final void readLoop() {
        RecordConfig config = getRecordConfig();
        ArrayPool ring = config.ringBuffer;
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, config.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, config.bufferSize);
        // A recorder that fails to initialise is released, and the method returns with no fields
        // changed.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return;
        }
        this.audioRecord = record;
        record.startRecording();
        // stopRequested stays true from here until the finally block clears it, so it is true
        // exactly while this loop owns the recorder.
        this.stopRequested = true;
        try {
            while (!Thread.currentThread().isInterrupted()) {
                synchronized (this.lock) {
                    // Pause is checked before each read, so a pause takes effect after the current
                    // frame rather than during it.
                    while (this.paused) {
                        this.lock.wait();
                    }
                }
                int read = record.read(config.samples, 0, config.samples.length);
                if (read <= 0) {
                    // An empty or failed read backs off for 100 ms; an interrupt during the sleep
                    // also ends the loop.
                    Thread.sleep(100);
                    continue;
                }
                float[] chunk = new float[read];
                for (int i = 0; i < read; i++) {
                    // Dividing by 32767 maps 32767 to 1.0 and -32768 to about -1.00003.
                    chunk[i] = config.samples[i] / 32767.0f;
                }
                // Writes happen under the ring's own monitor; with 50 slots, index 49 wraps to 0
                // and the oldest chunk is overwritten.
                synchronized (ring) {
                    ring.items[ring.writeIndex] = chunk;
                    ring.writeIndex = (ring.writeIndex + 1) % ring.items.length;
                }
            }
        } catch (InterruptedException e) {
            // Interrupted while waiting: recording ends.
        } finally {
            // The fields are cleared before the recorder is stopped and released, on every exit
            // including interruption.
            this.stopRequested = false;
            this.audioRecord = null;
            record.stop();
            record.release();
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        synchronized (this.lock) {
            this.paused = true;
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        synchronized (this.lock) {
            this.paused = false;
            // notifyAll wakes the read loop blocked in wait so that it rechecks paused.
            this.lock.notifyAll();
        }
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }
}
