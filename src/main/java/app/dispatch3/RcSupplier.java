/*
 * Defers a value from an Rc_2 owner until invoke. Variant 0 calls Rc_2.b, and every other value
 * calls Rc_2.a, on each invocation.
 */
package app.dispatch3;

import com.inmobi.media.Rc_2;

import lambdas.Callback;

public final class RcSupplier implements Callback {
    public final int variant;
    public final Rc_2 owner;

    public RcSupplier(Rc_2 owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return Rc_2.b(owner);
            default:
                return Rc_2.a(owner);
        }
    }
}
