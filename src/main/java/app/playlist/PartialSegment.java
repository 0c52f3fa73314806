/*
 * Segment part that adds independent and last flags to the SegmentBase fields. MediaPlaylistInfo
 * reads the final part's start and duration to fix the playlist's total length.
 */
package app.playlist;

import androidx.media3.common.DrmInitData;

public final class PartialSegment extends SegmentBase
{
    public final boolean independent;
    public final boolean last;

    public PartialSegment(String uri, MediaSegmentInfo initializeSegment, long startRelativeTimeUs, int discontinuitySequence,
            long startTimeUs, DrmInitData drmInitData, String keyUri, String keyIv, long byteRangeOffset, long byteRangeLength,
            boolean hasGap, boolean independent, boolean last)
    {
        super(uri, initializeSegment, startRelativeTimeUs, discontinuitySequence, startTimeUs, drmInitData, keyUri, keyIv, byteRangeOffset, byteRangeLength, hasGap);
        this.independent = independent;
        this.last = last;
    }
}
