/*
 * Converts between playback time and byte position using a 100-entry table of positions scaled so
 * that 256 means the whole dataSize. getSeekPoints interpolates from time to position, and
 * getTimeUs does the inverse. Without a table, seeking falls back to the data start or time zero.
 * Positions are offset by startPosition, which getTimeUs subtracts first.
 */
package media.extractor;

import seeking.AdFill;
import seeking.SplashAd;
import util.Assertions;
import util.BuildInfo;

public final class XingSeekMap implements AdListener2 {
    public final long dataSize;
    public final int bitrate;
    public final long endPosition;
    public final long durationUs;
    public final long[] seekTable;
    public final long startPosition;
    public final int headerSize;

    public XingSeekMap(
            long startPosition,
            int headerSize,
            long durationUs,
            int bitrate,
            long dataSize,
            long[] seekTable) {
        this.startPosition = startPosition;
        this.headerSize = headerSize;
        this.durationUs = durationUs;
        this.bitrate = bitrate;
        this.dataSize = dataSize;
        this.seekTable = seekTable;
        // Keeps -1 as the unknown-length marker instead of adding it to startPosition.
        this.endPosition = dataSize != -1 ? startPosition + dataSize : -1;
    }

    @Override
    public boolean isSeekable() {
        return seekTable != null;
    }

    @Override
    public SplashAd getSeekPoints(long timeUs) {
        if (!isSeekable()) {
            // Without a table, returns time 0 at the first byte after the header.
            AdFill seekPoint = new AdFill(0, startPosition + headerSize);
            return new SplashAd(seekPoint, seekPoint);
        }
        timeUs = BuildInfo.clamp(timeUs, 0, durationUs);
        // For 2.55 s of a 10 s duration, percent is 25.5; with table[25]=60 and table[26]=64, the
        // offset is 60+4*0.5=62.
        double percent = (timeUs * 100d) / durationUs;
        double offsets = 0d;
        if (!(percent <= 0)) {
            if (percent >= 100) {
                offsets = 256d;
            } else {
                int prevIndex = (int) percent;
                long[] seekTable = this.seekTable;
                Assertions.checkNotNull(seekTable);
                double prevPosition = seekTable[prevIndex];
                // Entry 99 has no successor, so 256, the end of the data, closes the last
                // interval.
                double nextPosition = (prevIndex == 99) ? 256d : seekTable[prevIndex + 1];
                offsets = prevPosition + ((nextPosition - prevPosition) * (percent - prevIndex));
            }
        }
        // Continuing the example, 62/256 of a 256000-byte dataSize is 62000, then clamped between
        // headerSize and the last byte.
        offsets /= 256d;
        long position = Math.round(offsets * dataSize);

        position = BuildInfo.clamp(position, headerSize, dataSize - 1);
        AdFill seekPoint = new AdFill(timeUs, startPosition + position);
        return new SplashAd(seekPoint, seekPoint);
    }

    @Override
    public long getTimeUs(long position) {
        position -= startPosition;
        if (!isSeekable() || position <= headerSize) {
            return 0L;
        }
        long[] seekTable = this.seekTable;
        Assertions.checkNotNull(seekTable);
        // Rescales the relative position to table units of 0 to 256; adjacent equal entries give a
        // zero fraction instead of a division by zero.
        double scaledPosition = (position * 256d) / dataSize;
        int prevIndex = BuildInfo.floorIndex(
                seekTable,
                (long) scaledPosition,
                true);
        // Each index covers one percent of durationUs, so index 25 of 10 s starts at 2.5 s and the
        // next at 2.6 s.
        long prevSeekTimeUs = (durationUs * prevIndex) / 100;
        long prevSeekPosition = seekTable[prevIndex];
        long nextSeekTimeUs = (durationUs * (prevIndex + 1)) / 100;
        long nextSeekPosition = (prevIndex == 99) ? 256 : seekTable[prevIndex + 1];
        long interpolatedTimeUs =
                Math.round(
                        ((prevSeekPosition == nextSeekPosition)
                                ? 0.0
                                : (scaledPosition - prevSeekPosition)
                                        / (nextSeekPosition - prevSeekPosition))
                                * (nextSeekTimeUs - prevSeekTimeUs));
        return interpolatedTimeUs + prevSeekTimeUs;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public long getDataEndPosition() {
        return endPosition;
    }

    @Override
    public int getAverageBitrate() {
        return bitrate;
    }
}
