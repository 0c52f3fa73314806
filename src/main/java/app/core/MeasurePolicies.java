/*
 * Supplies a d0_2 measure policy whose behaviour is picked by mode. Mode 0 measures each child
 * with the incoming constraints and places the results through LayoutPlacer; any other mode
 * measures no children and places with DefaultMeasure. Both report a size from f1.b_2.g and
 * f1.b_2.f of the constraints. MinIntrinsic and MaxIntrinsic are shared instances of modes 0 and
 * 1, and SubcomposeContent stores MinIntrinsic in its composer slot.
 */
package app.core;

import F0.b0_2;
import F0.c0_2;
import F0.d0_2;
import F0.e0_2;
import F0.f0_2;
import F0.h0_2;

import java.util.ArrayList;
import java.util.List;

public final class MeasurePolicies implements d0_2{

    public final int mode;

    public MeasurePolicies(int mode) {
        this.mode = mode;
    }

    public static final MeasurePolicies MinIntrinsic = new MeasurePolicies(0);

    public static final MeasurePolicies MaxIntrinsic = new MeasurePolicies(1);

    public static final Ag.a_2 DefaultMeasure = new Ag.a_2(5);

    @Override
    public e0_2 measure_3p2s80s(h0_2 measureScope, List list, long constraints) {
        switch (this.mode) {
            case 0:
                int i2 = 0;
                // The list is presized to the child count, and index i holds the result for child
                // i, so LayoutPlacer receives results in child order.
                ArrayList arrayList = new ArrayList(list.size());
                int size = list.size();
                while (i2 < size) {
                    arrayList.add(((b0_2) list.get(i2)).U(constraints));
                    i2++;
                }
                return f0_2.q(measureScope, f1.b_2.g(constraints), f1.b_2.f(constraints), null, new LayoutPlacer(arrayList, 0), 4, null);
            default:
                return f0_2.q(measureScope, f1.b_2.g(constraints), f1.b_2.f(constraints), null, DefaultMeasure, 4, null);
        }
    }

    @Override
    public final int maxIntrinsicWidth(F0.y_2 scope, List list, int i) {
        // Both branches make the same c0_2 call, so mode has no effect on any of the four
        // intrinsic sizes.
        switch (this.mode){
            case 0:
                return c0_2.b(this, scope, list, i);
            default:
                return c0_2.b(this, scope, list, i);
        }
    }

    @Override
    public final int minIntrinsicWidth(F0.y_2 scope, List list, int i) {
        switch (this.mode){
            case 0:
                return c0_2.d(this, scope, list, i);
            default:
                return c0_2.d(this, scope, list, i);
        }
    }

    @Override
    public final int maxIntrinsicHeight(F0.y_2 scope, List list, int i) {
        switch (this.mode){
            case 0:
                return c0_2.a(this, scope, list, i);
            default:
                return c0_2.a(this, scope, list, i);
        }
    }

    @Override
    public final int minIntrinsicHeight(F0.y_2 scope, List list, int i) {
        switch (this.mode){
            case 0:
                return c0_2.c(this, scope, list, i);
            default:
                return c0_2.c(this, scope, list, i);
        }
    }
}
