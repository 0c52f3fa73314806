/*
 * Defers a value from a captured so_2 source until invoke. Invoke calls so_2.a for variant 0 and
 * so_2.b for any other value, each time it runs.
 */
package app.dispatch3;

import com.inmobi.media.so_2;

import lambdas.Callback;

public final class SoValueSupplier implements Callback {
    public final so_2 source;
    public final int variant;

    public SoValueSupplier(so_2 source, int variant) {
        this.variant = variant;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return so_2.a(source);
            default:
                return so_2.b(source);
        }
    }
}
