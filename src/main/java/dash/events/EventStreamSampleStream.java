/*
 * Serves the events of a manifest EventStream as samples, with readIndex as a cursor into timesUs,
 * the stream's presentation times. readData hands out the format first, then each event encoded by
 * an EventMessageEncoder along with its presentation time. updateStream swaps in a refreshed
 * stream and keeps the cursor either at a pending seek target or just past the last event already
 * read. lastSegment decides what happens at the end: false reports end of stream, while true
 * reports nothing read so that later events can still be served.
 */
package dash.events;

import util.MediaUtil;

import ads.AdSlot;

import source.SampleStream;

public final class EventStreamSampleStream implements SampleStream {
    public final io.bidmachine.media3.common.b_2 format;
    public final emsg.EventMessageEncoder encoder;
    public long[] timesUs;
    public manifest.EventStream eventStream;
    public boolean lastSegment;
    public boolean formatSent;
    public int readIndex;
    public long pendingSeekUs;

    public EventStreamSampleStream(manifest.EventStream stream, io.bidmachine.media3.common.b_2 format, boolean lastSegment) {
        this.format = format;
        this.eventStream = stream;
        this.encoder = new emsg.EventMessageEncoder(0);
        // With no pending seek and readIndex still 0, the constructor's updateStream call takes
        // neither repositioning branch.
        this.pendingSeekUs = -9223372036854775807L;
        this.timesUs = this.eventStream.presentationTimesUs;
        this.updateStream(stream, lastSegment);
    }

    public final void updateStream(manifest.EventStream stream, boolean lastSegment) {
        int index = this.readIndex;
        long unsetUs = -9223372036854775807L;
        long previousTimeUs;
        if (index == 0) {
            previousTimeUs = -9223372036854775807L;
        } else {
            // The time of the last delivered event is taken from the old array before timesUs is
            // replaced.
            previousTimeUs = this.timesUs[index - 1];
        }

        this.lastSegment = lastSegment;
        this.eventStream = stream;
        this.timesUs = this.eventStream.presentationTimesUs;
        long seekUs = this.pendingSeekUs;
        if (seekUs != -9223372036854775807L) {
            long[] times = this.timesUs;
            index = MediaUtil.binarySearchCeil(times, seekUs, true);
            this.readIndex = index;
            // The pending seek is only kept while the stream can still grow past its end.
            if (!(this.lastSegment && index == times.length)) {
                seekUs = unsetUs;
            }

            this.pendingSeekUs = seekUs;
        } else if (previousTimeUs != -9223372036854775807L) {
            // Continue after the last event that was already read.
            this.readIndex = MediaUtil.binarySearchCeil(this.timesUs, previousTimeUs, false);
        }

    }

    @Override
    public final int skipData(long positionUs) {
        // The cursor only moves forward: if the search returns 2 while readIndex is 0, readIndex
        // becomes 2 and 2 is returned; a result below readIndex leaves it unchanged and returns 0.
        int newIndex = Math.max(this.readIndex, MediaUtil.binarySearchCeil(this.timesUs, positionUs, true));
        positionUs = (long)(newIndex - this.readIndex);
        this.readIndex = newIndex;
        return (int)positionUs;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void maybeThrowError() {
    }

    // Returns -4 when a buffer was filled, -5 when the format was delivered and -3 when nothing was read.
    @Override
    public final int readData(AdSlot formatHolder, decoder.DecoderInputBuffer buffer, int readFlags) {
        int index = this.readIndex;
        boolean atEnd;
        if (index == this.timesUs.length) {
            atEnd = true;
        } else {
            atEnd = false;
        }

        if (atEnd && !this.lastSegment) {
            // Flag 4 marks end of stream, and no event data is written.
            buffer.flags = 4;
            return -4;
        } else if ((readFlags & 2) == 0 && this.formatSent) {
            if (atEnd) {
                return -3;
            } else {
                // With bit 1 set the cursor stays where it is, so the same event is read again on
                // the next call.
                if ((readFlags & 1) == 0) {
                    this.readIndex = index + 1;
                }

                // With bit 4 set only time and flags are filled, and the encoded event is not
                // copied.
                if ((readFlags & 4) == 0) {
                    emsg.EventMessage message = this.eventStream.events[index];
                    byte[] encoded = this.encoder.encode(message);
                    buffer.ensureSpaceForWrite(encoded.length);
                    buffer.data.put(encoded);
                }

                buffer.timeUs = this.timesUs[index];
                buffer.flags = 1;
                return -4;
            }
        } else {
            // Reached when bit 2 of readFlags asks for the format or the format has not been sent
            // yet.
            formatHolder.format = this.format;
            this.formatSent = true;
            return -5;
        }
    }
}
