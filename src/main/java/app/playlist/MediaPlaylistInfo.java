/*
 * Immutable media playlist description. It extends the base playlist with version, sequence
 * numbers, timing flags, DRM data, segment and trailing-part lists, a server-control map and
 * rendition reports. The constructor stores its inputs, then derives the total duration from the
 * last trailing part or, if there are no parts, from the last segment. It then clamps the
 * requested start offset into that duration. copy() ignores its stream keys and returns this same
 * instance.
 */
package app.playlist;

import app.immutable.CollectionUtils;
import app.immutable.ImmutableMap;
import app.immutable.Lists;
import app.playlist.hints.PreloadHints;

import androidx.media3.common.DrmInitData;

import java.util.List;
import java.util.Map;

public final class MediaPlaylistInfo extends app.playlist.BasePlaylist {
    public final int version;
    public final long startOffsetUs;
    public final long playlistStartUs;
    public final long durationUs;
    public final boolean hasProgramDateTime;
    public final boolean hasDiscontinuity;
    public final PreloadHints preloadHints;
    public final boolean isLive;
    public final int mediaSequence;
    public final int discontinuitySequence;
    public final long targetDurationUs;
    public final boolean hasIndependentSegments2;
    public final boolean hasEndList;
    public final DrmInitData drmInitData;
    public final CollectionUtils segments;
    public final CollectionUtils trailingParts;
    public final long startTimeUs;
    public final long startOffsetBaseUs;
    public final ImmutableMap serverControl;
    public final CollectionUtils renditionReports;

    public MediaPlaylistInfo(int version, String baseUrl, List tags, long startOffset, boolean hasProgramDateTime, long targetDurationUs, boolean hasEndList, int mediaSequence, long startTimeUs, int discontinuitySequence, long partTargetDurationUs, long playlistStartUs, boolean hasIndependentSegments, boolean hasIndependentSegments2, boolean isLive, DrmInitData drmInitData, List mediaSegments, List trailingParts, PreloadHints preloadHints, Map serverControl, List renditionReports)
    {
        super(baseUrl, tags, hasIndependentSegments);
        this.version = version;
        this.targetDurationUs = targetDurationUs;
        this.hasEndList = hasEndList;
        this.hasProgramDateTime = hasProgramDateTime;
        this.discontinuitySequence = discontinuitySequence;
        this.startTimeUs = startTimeUs;
        this.mediaSequence = mediaSequence;
        this.startOffsetUs = partTargetDurationUs;
        this.playlistStartUs = playlistStartUs;
        this.hasIndependentSegments2 = hasIndependentSegments2;
        this.isLive = isLive;
        this.drmInitData = drmInitData;
        this.segments = CollectionUtils.copyOf(mediaSegments);
        this.trailingParts = CollectionUtils.copyOf(trailingParts);
        this.serverControl = ImmutableMap.copyOf(serverControl);
        this.renditionReports = CollectionUtils.copyOf(renditionReports);
        // The playlist ends where its last part or segment ends
        if (!trailingParts.isEmpty())
        {
            // Trailing parts are checked first, so when any exist the segment list is not
            // consulted. For example, a last part at relative start 8,000,000 with duration
            // 2,000,000 gives durationUs 10,000,000. The last element must be a PartialSegment
            // here, and a MediaSegmentInfo in the branch below, or the cast throws.
            SegmentBase lastPartialSegment = (PartialSegment)Lists.getLast(trailingParts);
            this.durationUs = lastPartialSegment.relativeStartTimeUs + lastPartialSegment.durationUs;
        }
        else if (!mediaSegments.isEmpty())
        {
            SegmentBase lastSegment = (MediaSegmentInfo)Lists.getLast(mediaSegments);
            this.durationUs = lastSegment.relativeStartTimeUs + lastSegment.durationUs;
        }
        else
        {
            this.durationUs = 0;
        }
        // durationUs must already be set above, because the clamp reads it. With durationUs
        // 10,000,000: an offset of 4,000,000 stays 4,000,000; 15,000,000 is capped at 10,000,000;
        // -3,000,000 counts back from the end to 7,000,000; and -12,000,000 floors at 0. The value
        // -9223372036854775807 is passed through unclamped.
        this.startOffsetBaseUs = startOffset != -9223372036854775807L ? (startOffset >= 0L ? Math.min(durationUs, startOffset) : Math.max(0L, durationUs + startOffset)) : -9223372036854775807L;
        this.hasDiscontinuity = startOffset >= 0L;
        this.preloadHints = preloadHints;
    }

    @Override
    public Object copy(List streamKeys)
    {
        return this;
    }
}
