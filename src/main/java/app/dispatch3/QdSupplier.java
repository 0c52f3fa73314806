/*
 * Defers reading a value from a captured Qd_2 source. On each run, invoke calls Qd_2.a for variant
 * 0 and Qd_2.b for any other value.
 */
package app.dispatch3;

import com.inmobi.media.Qd_2;

import lambdas.Callback;

public final class QdSupplier implements Callback {
    public final int variant;
    public final Qd_2 source;

    public QdSupplier(Qd_2 source, int variant) {
        this.variant = variant;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return Qd_2.a(source);
            default:
                return Qd_2.b(source);
        }
    }
}
