package app.streaming;

import java.util.List;

import ads.rewarded.IndexedChunkIterator;

import segments.MediaSegment;

/**
 * Walks a list of MediaSegment entries by index from 0 to size minus 1, and turns each segment's
 * relative start and duration into absolute times by adding a fixed start time.
 */
public final class SegmentIndex extends IndexedChunkIterator {

    public final List segments;
    public final long startTimeUs;

    public SegmentIndex(long startTimeUs, List segments) {
        // An empty list gives an upper bound of -1.
        super(0, segments.size() - 1, 0);
        this.startTimeUs = startTimeUs;
        this.segments = segments;
    }

    @Override
    public final long getChunkEndTimeUs() {
        checkInBounds();
        long startTimeUs = this.startTimeUs;
        MediaSegment segment = (MediaSegment) this.segments.get((int) this.currentIndex);
        // For example, a start of 1000000, a relative start of 2000000 and a duration of 500000
        // give an end of 3500000.
        return startTimeUs + segment.relativeStartTimeUs + segment.durationUs;
    }

    @Override
    public final long getChunkStartTimeUs() {
        checkInBounds();
        return this.startTimeUs + ((MediaSegment) this.segments.get((int) this.currentIndex)).relativeStartTimeUs;
    }
}
