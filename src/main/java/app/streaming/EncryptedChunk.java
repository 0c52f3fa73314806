package app.streaming;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import ads.rewarded.LoadableChunk;

import app.util3.CompatUtils;

import datasource.MediaDataSource;
import datasource.MediaDataSpec;
import datasource.SourceOpenException;

import mediacommon.MalformedMediaException;

/**
 * Chunk that loads its whole data spec into memory. load opens the source and reads it in
 * 16384-byte steps into a growing buffer until end of input or cancellation. Unless the load was
 * cancelled, it then copies exactly the bytes read into result. The source is closed quietly in
 * every case, including when open or read fails.
 */
public final class EncryptedChunk extends LoadableChunk {

    public byte[] result;

    /**
     * Must be non-null before load, because load reads its length first.
     */
    public byte[] data;

    /**
     * Volatile, so a cancelLoad call on another thread is seen by the load loop before its next
     * read.
     */
    public volatile boolean cancelled;

    public EncryptedChunk(MediaDataSource dataSource, MediaDataSpec dataSpec, int type, io.bidmachine.media3.common.b_2 trackFormat, int trackSelectionReason, Object trackSelectionData, long startTimeUs, long endTimeUs) {
        super(dataSource, dataSpec, type, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs, endTimeUs);
    }

    @Override
    public final void cancelLoad() {
        this.cancelled = true;
    }

    @Override
    public final void load() throws UnsupportedEncodingException, MalformedMediaException, SourceOpenException {
        try {
            this.dataSource.open(dataSpec);
            int result = 0;
            int limit = 0;
            while (result != -1 && !this.cancelled) {
                byte[] current = this.data;
                // Grows by 16384 bytes whenever less than that is free past limit; for example, a
                // 16384-byte buffer with limit 100 becomes 32768 bytes.
                if (current.length < limit + 16384) {
                    this.data = Arrays.copyOf(current, current.length + 16384);
                }
                result = this.dataSource.read(this.data, limit, 16384);
                if (result != -1) {
                    limit += result;
                }
            }
            // A cancelled load leaves result as it was, so callers never see partial data.
            if (!this.cancelled) {
                this.result = Arrays.copyOf(this.data, limit);
            }
        } finally {
            CompatUtils.closeQuietly(this.dataSource);
        }
    }
}
