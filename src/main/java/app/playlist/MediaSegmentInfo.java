/*
 * Segment entry that adds a title and a list of partial segments to the fields held by
 * SegmentBase.
 */
package app.playlist;

import app.immutable.CollectionUtils;
import app.immutable.ImmutableIterator;

import androidx.media3.common.DrmInitData;

import java.util.List;

public final class MediaSegmentInfo extends SegmentBase
{
    public final String title;
    public final CollectionUtils partials;

    public MediaSegmentInfo(String uri, long byteRangeOffset, long byteRangeLength, String keyUri, String keyIv)
    {
        // Shorthand for a segment known only by its URI, byte range and key fields. It uses no
        // init segment, relative start 0, discontinuity sequence -1, start time
        // -9223372036854775807, no DRM data, no gap and the empty partials constant.
        this(uri, null, "", 0, -1, -9223372036854775807L, null, keyUri, keyIv, byteRangeOffset, byteRangeLength, false, ImmutableIterator.EMPTY);
    }

    public MediaSegmentInfo(String uri, MediaSegmentInfo initializeSegment, String title, long startRelativeTimeUs, int discontinuitySequence, long startTimeUs, DrmInitData drmInitData, String keyUri, String keyIv, long byteRangeOffset, long byteRangeLength, boolean hasGap, List partials)
    {
        super(uri, initializeSegment, startRelativeTimeUs, discontinuitySequence, startTimeUs, drmInitData, keyUri, keyIv, byteRangeOffset, byteRangeLength, hasGap);
        this.title = title;
        this.partials = CollectionUtils.copyOf(partials);
    }
}
