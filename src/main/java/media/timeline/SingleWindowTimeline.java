/*
 * Presents a manifest's periods as a timeline with exactly one window. Period uids are Integers
 * offset by firstPeriodIndex, and getIndexOfPeriod and getUidOfPeriod convert between uids and
 * indexes. getPeriod places each period by its start relative to the first period, minus
 * positionInFirstPeriodUs. getWindow fills the single window and, for a live manifest, snaps its
 * working position back to a segment start.
 */
package media.timeline;

import manifest.AdaptationSet;
import manifest.Manifest;
import manifest.ManifestPeriod;
import manifest.Representation;

import player.AdPlaybackState;
import player.LiveConfiguration;
import player.MediaItem;
import player.Timeline;
import player.TimelinePeriod;
import player.TimelineWindow;

import playerutil.Assertions;
import playerutil.BuildInfo;

public final class SingleWindowTimeline extends Timeline {
    private final long durationUs;
    private final long positionInFirstPeriodUs;
    private final long windowDurationUs;
    private final long defaultPositionUs;
    private final long windowStartUs;
    private final Manifest manifest;
    private final long firstPeriodId;
    private final MediaItem mediaItem;
    /**
     * Non-null exactly when the manifest is dynamic, as the constructor checks; it is handed to
     * the window.
     */
    private final LiveConfiguration adPlaybackState;

    private final int firstPeriodIndex;

    public SingleWindowTimeline(long firstPeriodId, long durationUs, long windowStartUs, int firstPeriodIndex, long positionInFirstPeriodUs, long defaultPositionUs, long windowDurationUs, Manifest manifest, MediaItem mediaItem, LiveConfiguration adPlaybackState) {
        // A dynamic manifest must come with a LiveConfiguration, and a static one without it, or
        // checkState throws.
        Assertions.checkState(manifest.dynamic == (adPlaybackState != null));
        this.firstPeriodId = firstPeriodId;
        this.durationUs = durationUs;
        this.windowStartUs = windowStartUs;
        this.firstPeriodIndex = firstPeriodIndex;
        this.positionInFirstPeriodUs = positionInFirstPeriodUs;
        this.defaultPositionUs = defaultPositionUs;
        this.windowDurationUs = windowDurationUs;
        this.manifest = manifest;
        this.mediaItem = mediaItem;
        this.adPlaybackState = adPlaybackState;
    }

    @Override // player.Timeline
    public final int getIndexOfPeriod(Object obj) {
        // Example: with firstPeriodIndex 10 and three periods, uid 12 maps to 2, while uids 13 and
        // 9 and any non-Integer map to -1.
        if (!(obj instanceof Integer)) {
            return -1;
        }
        int intValue = (Integer) obj;
        int periodIndex = intValue - this.firstPeriodIndex;
        return (periodIndex < 0 || periodIndex >= getPeriodCount()) ? -1 : periodIndex;
    }

    @Override // player.Timeline
    public final TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds) {
        Assertions.checkIndex(periodIndex, getPeriodCount());
        Manifest manifest = this.manifest;
        // Example: a period starting at 30000 ms, a first period at 10000 ms and
        // positionInFirstPeriodUs of 5,000,000 give 20,000,000 minus 5,000,000, so 15,000,000. The
        // id and uid are filled only when setIds is true.
        period.set(setIds ? manifest.getPeriod(periodIndex).id : null, setIds ? Integer.valueOf(this.firstPeriodIndex + periodIndex) : null, 0, manifest.getPeriodDurationUs(periodIndex), BuildInfo.msToUs(manifest.getPeriod(periodIndex).startMs - manifest.getPeriod(0).startMs) - this.positionInFirstPeriodUs, AdPlaybackState.NONE, false);
        return period;
    }

    @Override // player.Timeline
    public final int getPeriodCount() {
        return this.manifest.periods.size();
    }

    @Override // player.Timeline
    public final Object getUidOfPeriod(int periodIndex) {
        Assertions.checkIndex(periodIndex, getPeriodCount());
        return this.firstPeriodIndex + periodIndex;
    }

    @Override // player.Timeline
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        // Only window index 0 passes this check.
        Assertions.checkIndex(windowIndex, 1);
        Manifest manifest = this.manifest;
        boolean isDynamic = manifest.dynamic && manifest.minUpdatePeriodMs != -9223372036854775807L && manifest.durationMs == -9223372036854775807L;
        long durationUs = this.windowDurationUs;
        // For live windows, align the default position with the start of the segment that contains it.
        alignToSegment:
        if (isDynamic) {
            // A positive projection is added. Example: 4,000,000 plus 3,000,000 gives 7,000,000;
            // if defaultPositionUs is 6,000,000, the value becomes the sentinel and alignment is
            // skipped.
            if (defaultPositionProjectionUs > 0) {
                durationUs += defaultPositionProjectionUs;
                if (durationUs > this.defaultPositionUs) {
                    durationUs = -9223372036854775807L;
                    break alignToSegment;
                }
            }
            // Walks from period 0 with the offset. Example: an offset of 25 s with periods of 10 s
            // and 20 s ends at 15 s into period 1. The walk stops at the last period, so an
            // overlong offset stays there.
            long positionInFirstPeriodUs = durationUs + this.positionInFirstPeriodUs;
            long periodDurationUs = manifest.getPeriodDurationUs(0);
            int periodIndex = 0;
            while (periodIndex < manifest.periods.size() - 1 && positionInFirstPeriodUs >= periodDurationUs) {
                positionInFirstPeriodUs -= periodDurationUs;
                periodIndex++;
                periodDurationUs = manifest.getPeriodDurationUs(periodIndex);
            }
            ManifestPeriod manifestPeriod = manifest.getPeriod(periodIndex);
            int size = manifestPeriod.adaptationSets.size();
            int adaptationSetIndex = 0;
            // Finds the first adaptation set of type 2; without one the index is -1 and no
            // alignment happens.
            while (true) {
                if (adaptationSetIndex >= size) {
                    adaptationSetIndex = -1;
                    break;
                } else if (((AdaptationSet) manifestPeriod.adaptationSets.get(adaptationSetIndex)).type == 2) {
                    break;
                } else {
                    adaptationSetIndex++;
                }
            }
            if (adaptationSetIndex != -1) {
                SegmentIndex segmentIndex = ((Representation) ((AdaptationSet) manifestPeriod.adaptationSets.get(adaptationSetIndex)).representations.get(0)).getIndex();
                // Alignment needs the first representation to have an index with a nonzero segment
                // count for this period.
                if (segmentIndex != null && segmentIndex.getSegmentCount(periodDurationUs) != 0L) {
                    // Subtracts the offset and adds the start of the segment holding it. Example:
                    // an offset of 15 s in a segment starting at 14 s moves the value back by 1 s.
                    durationUs = segmentIndex.getTimeUs(segmentIndex.getSegmentNum(positionInFirstPeriodUs, periodDurationUs)) + durationUs - positionInFirstPeriodUs;
                }
            }
        }
        Object obj = TimelineWindow.SINGLE_WINDOW_UID;
        MediaItem mediaItem = this.mediaItem;
        long durationUs2 = this.durationUs;
        boolean isDynamic2 = manifest.dynamic && manifest.minUpdatePeriodMs != -9223372036854775807L && manifest.durationMs == -9223372036854775807L;
        LiveConfiguration adPlaybackState = this.adPlaybackState;
        long flags = this.defaultPositionUs;
        int lastPeriodIndex = getPeriodCount() - 1;
        long positionInFirstPeriodUs = this.positionInFirstPeriodUs;
        // The window is always marked seekable and spans every period, from 0 to lastPeriodIndex.
        window.set(mediaItem, manifest, this.firstPeriodId, durationUs2, this.windowStartUs, true, isDynamic2, adPlaybackState, durationUs, flags, lastPeriodIndex, positionInFirstPeriodUs);
        return window;
    }

    @Override // player.Timeline
    public final int getWindowCount() {
        return 1;
    }
}
