/*
 * Scroller whose startScroll multiplies every requested duration by durationScale.
 */
package app.news;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class DurationScaledScroller extends Scroller {
    public double durationScale;

    public DurationScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated toward zero, so a 250 ms scroll with scale 2.0 lasts 500 ms,
        // while an unset scale of 0.0 gives 0 ms.
        super.startScroll(startX, startY, dx, dy, (int) (((double) duration) * this.durationScale));
    }
}
