/*
 * Defers one of four static va_2 methods on a captured owner until the Runnable is run.
 */
package app.dispatch3;

import com.inmobi.media.va_2;

public final class VaTask implements Runnable {
    public final va_2 owner;
    public final int variant;

    public VaTask(va_2 owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                va_2.a(owner);
                break;
            case 1:
                va_2.b(owner);
                break;
            case 2:
                va_2.c(owner);
                break;
            // Variant 3, and any value outside 0 to 2, calls va_2.e.
            default:
                va_2.e(owner);
                break;
        }
    }
}
