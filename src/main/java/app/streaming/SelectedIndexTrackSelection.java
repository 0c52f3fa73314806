package app.streaming;

import android.os.SystemClock;

import java.util.List;

import ads.rewarded.ChunkIterator;

import mediacommon.TrackGroupInfo;

import trackselection.TrackSelectionBase;

/**
 * Track selection that keeps one selected index and reports reason 0 with no data. On each update
 * it keeps the current choice unless that track is excluded at the current elapsed time. In that
 * case it switches to the highest index that is not excluded, and it throws IllegalStateException
 * when every track is excluded.
 */
public final class SelectedIndexTrackSelection extends TrackSelectionBase {

    /**
     * Starts at 0 and changes only in updateSelectedTrack.
     */
    public int selectedIndex;

    @Override
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public final int getSelectionReason() {
        return 0;
    }

    @Override
    public final Object getSelectionData() {
        return null;
    }

    public SelectedIndexTrackSelection(TrackGroupInfo group, int[] tracks) {
        super(group, tracks);
    }

    @Override
    public final void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, ChunkIterator[] chunkIterators) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (!isExcluded(this.selectedIndex, elapsedRealtime)) {
            return;
        }
        // Falls back to the highest index that is not excluded.
        for (int i = this.length - 1; i >= 0; i--) {
            if (!isExcluded(i, elapsedRealtime)) {
                this.selectedIndex = i;
                return;
            }
        }
        throw new IllegalStateException();
    }
}
