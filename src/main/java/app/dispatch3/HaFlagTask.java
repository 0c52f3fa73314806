/*
 * Packs an Ha_2 owner, a flag and a string into a Runnable so the call can be queued and made
 * later. When run, variant picks which static Ha_2 method receives the three values.
 */
package app.dispatch3;

import com.inmobi.media.Ha_2;

public final class HaFlagTask implements Runnable {
    public final boolean flag;
    public final Ha_2 owner;
    public final String str;
    public final int variant;

    public HaFlagTask(Ha_2 owner, boolean flag, String str, int variant) {
        this.variant = variant;
        this.owner = owner;
        this.flag = flag;
        this.str = str;
    }

    @Override
    public final void run() {
        // Only 0 selects Ha_2.a. Every other value, negatives included, falls through to Ha_2.b.
        switch (variant) {
            case 0:
                Ha_2.a(owner, flag, str);
                break;
            default:
                Ha_2.b(owner, flag, str);
                break;
        }
    }
}
