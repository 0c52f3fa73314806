/*
 * Runs one of two static handlers on each global layout pass, passing along the target and two
 * extra objects it was built with.
 */
package app.dispatch3;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.applovin.impl.f1_2;
import com.inmobi.ads.WatermarkData;
import com.inmobi.media.xi_2;

public final class WatermarkLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int variant;
    /**
     * These fields are untyped so one class can serve both handlers. onGlobalLayout casts them per
     * variant, so the stored types must match the variant or it throws ClassCastException.
     */
    public final Object target;
    public final Object primary;
    public final Object secondary;

    public WatermarkLayoutListener(int variant, Object target, Object primary, Object secondary) {
        this.variant = variant;
        this.target = target;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener does not remove itself, so the chosen handler runs again on every layout
        // pass until whoever registered it removes it.
        switch (variant) {
            case 0:
                xi_2.a((xi_2) target, (byte[]) primary, (WatermarkData) secondary);
                break;
            default:
                f1_2.h((f1_2) target, (View) primary, (FrameLayout) secondary);
                break;
        }
    }
}
