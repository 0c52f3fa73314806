/*
 * Comparator whose kind picks the ordering. Kinds 0 to 3 compare selection lists by the image,
 * video, audio and text track info rules, kinds 4 and 5 compare two VideoTrackInfo values, kind 6
 * compares Formats through BaseTrackSelection.a, and every other kind compares Integers through
 * DefaultTrackSelector.e.
 */
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.Format;

import java.util.Comparator;
import java.util.List;

public final class a_2 implements Comparator {
    public final int a;

    public a_2(int kind) {
        this.a = kind;
    }

    /**
     * Arguments are cast per kind without checks, so the comparator only works on elements of the
     * matching type; for example, kind 2 applied to Integers throws ClassCastException.
     */
    public final int compare(Object a, Object b) {
        switch (this.a) {
            case 0:
                return DefaultTrackSelector.ImageTrackInfo.compareSelections((List) a, (List) b);
            case 1:
                return DefaultTrackSelector.VideoTrackInfo.compareSelections((List) a, (List) b);
            case 2:
                return DefaultTrackSelector.AudioTrackInfo.compareSelections((List) a, (List) b);
            case 3:
                return DefaultTrackSelector.TextTrackInfo.compareSelections((List) a, (List) b);
            case 4:
                // Kinds 4 and 5 use two different VideoTrackInfo orderings, b and a, so swapping
                // the kind changes the sort criterion.
                return DefaultTrackSelector.VideoTrackInfo.b((DefaultTrackSelector.VideoTrackInfo) a, (DefaultTrackSelector.VideoTrackInfo) b);
            case 5:
                return DefaultTrackSelector.VideoTrackInfo.a((DefaultTrackSelector.VideoTrackInfo) a, (DefaultTrackSelector.VideoTrackInfo) b);
            case 6:
                return BaseTrackSelection.a((Format) a, (Format) b);
            default:
                return DefaultTrackSelector.e((Integer) a, (Integer) b);
        }
    }
}
