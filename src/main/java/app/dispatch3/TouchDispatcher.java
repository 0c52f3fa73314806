/*
 * Routes a view's touch events to one of five static handlers picked by variant, and returns that
 * handler's boolean result to Android.
 */
package app.dispatch3;

import android.view.MotionEvent;
import android.view.View;

import com.applovin.impl.d2_2;
import com.applovin.impl.f2_2;
import com.inmobi.media.Jc_2;
import com.inmobi.media.ei_2;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int variant;

    public TouchDispatcher(int variant) {
        this.variant = variant;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled;
        switch (variant) {
            case 0:
                handled = Jc_2.a(view, motionEvent);
                break;
            case 1:
                handled = ei_2.a(view, motionEvent);
                break;
            case 2:
                handled = com.applovin.impl.adview.b_2.c(view, motionEvent);
                break;
            case 3:
                handled = d2_2.F(view, motionEvent);
                break;
            // Variant 4, and any value outside 0 to 3, uses f2_2.I.
            default:
                handled = f2_2.I(view, motionEvent);
                break;
        }
        // Passing the answer through unchanged matters: true marks the event as consumed and the
        // view's own onTouchEvent is skipped, while false lets the view handle it as usual.
        return handled;
    }
}
