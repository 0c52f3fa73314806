/*
 * Defers a no-argument static xa call on a captured owner. Variant 0 selects xa.b, 1 selects xa.c,
 * and every other value selects xa.a.
 */
package app.dispatch3;

import com.inmobi.media.xa;

public final class XaTask implements Runnable {
    public final xa owner;
    public final int variant;

    public XaTask(xa owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                xa.b(owner);
                break;
            case 1:
                xa.c(owner);
                break;
            default:
                xa.a(owner);
                break;
        }
    }
}
