/*
 * Looks up one child view of a FelisPlayerView on each call, choosing the resource id by
 * viewIndex. Indexes 0 to 7 each have their own id, and every other value falls to the last
 * lookup, which is cast to DefaultTimeBar.
 */
package ads.schedule;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.media3.ui.DefaultTimeBar;

import com.ixtenix.felis.videogallery.jw.ui.playback.FelisPlayerView;

public final class ViewFinder implements kotlin.jvm.functions.Function0<Object> {
    public final FelisPlayerView view;
    public final int viewIndex;

    public ViewFinder(FelisPlayerView view, int viewIndex) {
        this.viewIndex = viewIndex;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Nothing is cached, so each invoke repeats the findViewById search. A missing view yields
        // null, and the casts in cases 1, 2 and 6 and in the default case throw ClassCastException
        // if the view found has another type.
        switch (this.viewIndex) {
            case 0: {
                int defaultIndex = FelisPlayerView.DEFAULT_INDEX;
                return this.view.findViewById(2131362263);
            }
            case 1: {
                int defaultIndex = FelisPlayerView.DEFAULT_INDEX;
                return (TextView) this.view.findViewById(2131362264);
            }
            case 2: {
                int defaultIndex = FelisPlayerView.DEFAULT_INDEX;
                return (TextView) this.view.findViewById(2131362262);
            }
            case 3: {
                int defaultIndex = FelisPlayerView.DEFAULT_INDEX;
                return this.view.findViewById(2131362244);
            }
            case 4: {
                int defaultIndex = FelisPlayerView.DEFAULT_INDEX;
                return this.view.findViewById(2131362242);
            }
            case 5: {
                int defaultIndex = FelisPlayerView.DEFAULT_INDEX;
                return this.view.findViewById(2131362235);
            }
            case 6: {
                int defaultIndex = FelisPlayerView.DEFAULT_INDEX;
                return (ImageButton) this.view.findViewById(2131362265);
            }
            case 7: {
                int defaultIndex = FelisPlayerView.DEFAULT_INDEX;
                return this.view.findViewById(2131362221);
            }
            // Covers index 8 and any other value, including negative ones.
            default: {
                int defaultIndex = FelisPlayerView.DEFAULT_INDEX;
                return (DefaultTimeBar) this.view.findViewById(2131362239);
            }
        }
    }
}
