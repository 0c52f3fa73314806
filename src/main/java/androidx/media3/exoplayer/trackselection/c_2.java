/*
 * Captures a selector, its parameters, a flag and per-group adaptive support values, then builds
 * track candidates for a track group through either of two interfaces. The AdapterImpl path builds
 * an immutable list with one TrackCandidate per track, while the TrackInfo.Factory path hands the
 * whole job to DefaultTrackSelector.a with the same captured state.
 */
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.TrackGroup;

import com.google.common.collect.ImmutableList;

import java.util.List;

import selection.AdapterImpl;
import selection.AdapterImpl3;
import selection.TrackCandidate;
import selection.TrackSelectorImpl;
import tracks.TrackGroupInfo;

public final class c_2 implements DefaultTrackSelector.TrackInfo.Factory, AdapterImpl {
    public final Object c;
    public final Object d;
    public final boolean a;
    /**
     * Indexed by parentIndex in b, so it needs an entry for every group index that can be passed
     * in.
     */
    public final int[] b;

    public c_2(Object selector, Object parameters, boolean flag, int[] adaptiveSupports) {
        this.c = selector;
        this.d = parameters;
        this.a = flag;
        this.b = adaptiveSupports;
    }

    @Override // selection.AdapterImpl
    public ImmutableList b(int parentIndex, TrackGroupInfo trackGroup, int[] support) {
        TrackSelectorImpl defaultTrackSelector = (TrackSelectorImpl) this.c;
        // One supplier is built per call and shared by all candidates of this group.
        b_2 supplier = new b_2(1, defaultTrackSelector, (AdapterImpl3) this.d);
        int adaptiveSupport = this.b[parentIndex];
        com.google.common.collect.ImmutableList.Builder builder = ImmutableList.builder();
        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
            // support is read at trackIndex, so it needs at least trackGroup.length entries; a
            // group of three tracks yields three candidates with track indices 0, 1 and 2.
            builder.add(new TrackCandidate(parentIndex, trackGroup, trackIndex, (AdapterImpl3) this.d, support[trackIndex], this.a, supplier, adaptiveSupport));
        }
        return builder.build();
    }

    @Override // androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public List create(int rendererIndex, TrackGroup group, int[] support) {
        return DefaultTrackSelector.a((DefaultTrackSelector) this.c, (DefaultTrackSelector.Parameters) this.d, this.a, this.b, rendererIndex, group, support);
    }
}
