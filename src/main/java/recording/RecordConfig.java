package recording;

import pool.ArrayPool;

/** How the microphone is read: rate and buffer size for AudioRecord, one frame of samples, and the ring of frames. */
public final class RecordConfig {
    public int sampleRate;
    public int bufferSize;
    public int frameSize;
    public short[] samples;
    public ArrayPool ringBuffer;
}
