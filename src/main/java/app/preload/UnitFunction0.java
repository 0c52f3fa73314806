/*
 * A no-argument function that returns Unit.INSTANCE for every variant. The variant is stored, but
 * both branches give the same result.
 */
package app.preload;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class UnitFunction0 implements Function0 {
    public final int variant;

    public UnitFunction0(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
