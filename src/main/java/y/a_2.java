/*
 * Every intrinsic query returns the largest value any child reports, or 0 when there are no
 * children. measure packs the resulting width and height into one long and writes it to the shared
 * state's field b. The flag b decides which passes may still write: once a lookahead has run, only
 * lookahead passes do.
 */
package y;

import F0.H0_2;
import F0.e0_2;
import F0.f0_2;
import F0.h0_2;
import F0.z0_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Sizes the layout to the largest child and publishes that size, preferring the lookahead result
 * once a lookahead pass has happened.
 */
public final class a_2 implements F0.d0_2 {
    /**
     * Set by the first lookahead measure and never reset here.
     */
    public boolean b;
    public final n_2 a;

    public a_2(n_2 state) {
        a = state;
    }

    @Override
    public final int maxIntrinsicHeight(F0.y_2 intrinsicMeasureScope, List children, int width) {
        // An empty list returns 0. Otherwise the first child seeds max, and the loop covers
        // indices 1 through lastIndex from G3.a_2.D. For child heights 10, 30 and 20, the result
        // is 30.
        boolean empty = children.isEmpty();
        int max = 0;
        if (!empty) {
            max = ((F0.x_2) children.get(0)).q(width);
            int lastIndex = G3.a_2.D(children);
            int index = 1;
            if (1 <= lastIndex) {
                while (true) {
                    int value = ((F0.x_2) children.get(index)).q(width);
                    if (value > max) {
                        max = value;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        return max;
    }

    @Override
    public final int maxIntrinsicWidth(F0.y_2 intrinsicMeasureScope, List children, int height) {
        boolean empty = children.isEmpty();
        int max = 0;
        if (!empty) {
            max = ((F0.x_2) children.get(0)).R(height);
            int lastIndex = G3.a_2.D(children);
            int index = 1;
            if (1 <= lastIndex) {
                while (true) {
                    int value = ((F0.x_2) children.get(index)).R(height);
                    if (value > max) {
                        max = value;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        return max;
    }

    @Override
    public final e0_2 measure_3p2s80s(h0_2 measureScope, List children, long constraints) {
        ArrayList placeables = new ArrayList<>(children.size());
        int size = children.size();
        int width = 0;
        int height = 0;
        for (int i = 0; i < size; i++) {
            // Every child gets the same constraints, and each axis keeps its own maximum. For
            // example, children of 40x10 and 20x30 give 40x30, taken from different children.
            z0_2 placeable = ((F0.b0_2) children.get(i)).U(constraints);
            width = Math.max(width, placeable.a_5);
            height = Math.max(height, placeable.b);
            placeables.add(placeable);
        }
        boolean lookingAhead = measureScope.a0();
        n_2 state = a;
        if (lookingAhead) {
            b = true;
            // Width goes in the high 32 bits and height in the low 32. The mask stops a negative
            // height from sign-extending into the width bits; 40x30 becomes (40L<<32)|30.
            state.b.setValue(f1.A_2.box_impl(0xffffffffL & height | (long) width << 32));
        } else if (!b) {
            state.b.setValue(f1.A_2.box_impl(0xffffffffL & height | (long) width << 32));
        }
        return f0_2.q(measureScope, width, height, null, new H0_2(placeables, 1), 4, null);
    }

    @Override
    public final int minIntrinsicHeight(F0.y_2 intrinsicMeasureScope, List children, int width) {
        boolean empty = children.isEmpty();
        int max = 0;
        if (!empty) {
            // Also takes the maximum across children, here of each child's C(width).
            max = ((F0.x_2) children.get(0)).C(width);
            int lastIndex = G3.a_2.D(children);
            int index = 1;
            if (1 <= lastIndex) {
                while (true) {
                    int value = ((F0.x_2) children.get(index)).C(width);
                    if (value > max) {
                        max = value;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        return max;
    }

    @Override
    public final int minIntrinsicWidth(F0.y_2 intrinsicMeasureScope, List children, int height) {
        boolean empty = children.isEmpty();
        int max = 0;
        if (!empty) {
            // Maximum of each child's Q(height), or 0 when there are no children.
            max = ((F0.x_2) children.get(0)).Q(height);
            int lastIndex = G3.a_2.D(children);
            int index = 1;
            if (1 <= lastIndex) {
                while (true) {
                    int value = ((F0.x_2) children.get(index)).Q(height);
                    if (value > max) {
                        max = value;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        return max;
    }
}
