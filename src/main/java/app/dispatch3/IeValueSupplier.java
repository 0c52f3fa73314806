/*
 * Wraps an Ie_2 source as a no-argument Callback. Its invoke returns the result of one of eight
 * static Ie_2 accessors, chosen by the variant fixed at construction.
 */
package app.dispatch3;

import com.inmobi.media.Ie_2;

import lambdas.Callback;

public final class IeValueSupplier implements Callback {
    public final Ie_2 source;
    public final int variant;

    public IeValueSupplier(Ie_2 source, int variant) {
        this.variant = variant;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return Ie_2.g(source);
            case 1:
                return Ie_2.c(source);
            case 2:
                return Ie_2.e(source);
            case 3:
                return Ie_2.h(source);
            case 4:
                return Ie_2.b(source);
            case 5:
                return Ie_2.a(source);
            case 6:
                return Ie_2.f(source);
            // Values 0 to 6 map one to one. 7 and anything else, including negatives, read Ie_2.d.
            default:
                return Ie_2.d(source);
        }
    }
}
