/*
 * Captures an M0_2 owner, a key-event callback, a timestamp, a flag and an hi_2 value, so that an
 * M0_2.a call can be queued as a Runnable and made later with exactly those arguments.
 */
package app.dispatch3;

import android.app.Activity;
import android.view.KeyEvent;

import com.inmobi.media.M0_2;
import com.inmobi.media.hi_2;
import com.inmobi.media.xi_2;

public final class M0Task implements Runnable {
    public final M0_2 owner;
    public final KeyEvent.Callback callback;
    public final long timestamp;
    public final boolean flag;
    public final hi_2 config;
    public final int variant;

    public M0Task(M0_2 owner, KeyEvent.Callback callback, long timestamp, boolean flag, hi_2 config, int variant) {
        this.variant = variant;
        this.owner = owner;
        this.callback = callback;
        this.timestamp = timestamp;
        this.flag = flag;
        this.config = config;
    }

    @Override
    public final void run() {
        // the callback is either the ad view or its hosting activity
        switch (variant) {
            case 0:
                M0_2.a(owner, (xi_2) callback, timestamp, flag, config);
                break;
            default:
                M0_2.a(owner, (Activity) callback, timestamp, flag, config);
                break;
        }
    }
}
