/*
 * Defers a call on an Ha_2 owner with two strings. The fields are fixed at construction, and run
 * passes them first-then-second to one of six static Ha_2 methods, chosen by variant.
 */
package app.dispatch3;

import com.inmobi.media.Ha_2;

public final class HaStringTask implements Runnable {
    public final Ha_2 owner;
    public final String first;
    public final String second;
    public final int variant;

    public HaStringTask(Ha_2 owner, String first, String second, int variant) {
        this.variant = variant;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // variant selects which owner callback receives the two strings
        switch (variant) {
            case 0:
                Ha_2.a(owner, first, second);
                break;
            case 1:
                Ha_2.e(owner, first, second);
                break;
            case 2:
                Ha_2.b(owner, first, second);
                break;
            case 3:
                Ha_2.d(owner, first, second);
                break;
            case 4:
                Ha_2.f(owner, first, second);
                break;
            // Any variant outside 0 to 4, such as 5 or -1, reaches Ha_2.c, so this branch is the
            // only route to the sixth method.
            default:
                Ha_2.c(owner, first, second);
                break;
        }
    }
}
