/*
 * Guava Function that restores an object from a Bundle: kind 0 yields a TrackGroupArray, and any
 * other kind yields a DefaultTrackSelector.SelectionOverride.
 */
package androidx.media3.exoplayer.trackselection;

import android.os.Bundle;

import androidx.media3.exoplayer.source.TrackGroupArray;

import com.google.common.base.Function;

public final class d_2 implements Function {
    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }

    /**
     * Only the result type differs by kind, so callers must cast the result to match.
     */
    public final Object apply(Object bundle) {
        switch (this.kind) {
            case 0:
                return TrackGroupArray.fromBundle((Bundle) bundle);
            default:
                return DefaultTrackSelector.SelectionOverride.fromBundle((Bundle) bundle);
        }
    }
}
