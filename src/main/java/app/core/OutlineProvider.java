/*
 * Produces an outline that wraps the stored shape in a g0_2 whatever size, layout direction and
 * density are passed in.
 */
package app.core;

import o0.P0_2;
import o0.g0_2;
import o0.j0_2;

public final class OutlineProvider implements P0_2 {

    public final o0.j_2 shape;

    @Override
    public final j0_2 createOutline_Pq9zytI(long size, f1.C_2 layoutDirection, f1.e_2 density) {
        return new g0_2(shape);
    }

    public OutlineProvider(o0.j_2 shape) {
        this.shape = shape;
    }
}
