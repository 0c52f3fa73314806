/*
 * Wraps an Ah.f_2 value as a w0_2 element that acts as its own parent data. p tests the predicate
 * once against this element, o applies the operation once to the initial value and this element,
 * and i joins another element through h0.v_2.a.
 */
package app.core;

import F0.w0_2;

public final class InspectableModifier implements w0_2 {
    public final Ah.f_2 inspectable;

    public InspectableModifier(Ah.f_2 inspectable) {
        this.inspectable = inspectable;
    }

    public Object modifyParentData(f1.e_2 density, Object parentData) {
        return this;
    }

    @Override
    public final boolean p(sq.e_2 predicate) {
        return (Boolean)((Object)predicate.invoke(this));
    }

    @Override
    public final Object o(Object initial, sq.g_2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final h0.A_2 i(h0.A_2 other) {
        return h0.v_2.a(this, other);
    }
}
