/*
 * Forwards each of its four intrinsic queries (b, c, f and j) to the measurable's q, C, Q and R
 * respectively. The size argument is passed through unchanged, and the scope is ignored.
 */
package y;

import H0.f0_2;

/**
 * Passes every intrinsic measurement straight through to the wrapped measurable.
 */
public abstract class Q_2 extends h0.z_2 implements H0.H_2 {

    @Override
    public final int b(f0_2 intrinsicMeasureScope, F0.x_2 intrinsicMeasurable, int i) {
        return intrinsicMeasurable.q(i);
    }

    @Override
    public final int c(f0_2 intrinsicMeasureScope, F0.x_2 intrinsicMeasurable, int i) {
        return intrinsicMeasurable.C(i);
    }

    @Override
    public final int f(f0_2 intrinsicMeasureScope, F0.x_2 intrinsicMeasurable, int i) {
        return intrinsicMeasurable.Q(i);
    }

    @Override
    public final int j(f0_2 intrinsicMeasureScope, F0.x_2 intrinsicMeasurable, int i) {
        return intrinsicMeasurable.R(i);
    }
}
