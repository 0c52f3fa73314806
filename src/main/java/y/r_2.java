/*
 * Zero-argument callable that returns the result of e() on the x0_2 it was built with.
 */
package y;

import z.x0_2;

public final class r_2 implements sq.a_2 {
    public final x0_2 a;

    public r_2(x0_2 source) {
        this.a = source;
    }

    @Override
    public Object invoke() {
        return a.e();
    }
}
