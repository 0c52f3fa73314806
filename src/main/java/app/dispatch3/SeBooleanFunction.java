/*
 * Adapts two static Se_2 methods to a one-argument Mapper that takes a Boolean. Variant 0 selects
 * Se_2.a and any other value selects Se_2.b.
 */
package app.dispatch3;

import com.inmobi.media.Se_2;

import lambdas.Mapper;

public final class SeBooleanFunction implements Mapper {
    public final Se_2 owner;
    public final int variant;

    public SeBooleanFunction(Se_2 owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object object) {
        // Unboxing requires the argument to be a non-null Boolean. Null throws
        // NullPointerException and any other type throws ClassCastException, before either Se_2
        // call.
        boolean flag = ((Boolean) object).booleanValue();
        switch (variant) {
            case 0:
                return Se_2.a(owner, flag);
            default:
                return Se_2.b(owner, flag);
        }
    }
}
