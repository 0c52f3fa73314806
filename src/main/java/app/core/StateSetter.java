/*
 * Stores one callback argument into the shared I0_2 state and returns K_2.a, with kind deciding
 * how the argument is cast or converted first. Kind 0 stores a List, kinds 4 and any unlisted
 * value store an Integer as is, 1 picks one of two texts, 2 re-boxes an f1.A_2, and 3 wraps a
 * Boolean in A_2.
 */
package app.core;

import Q.I0_2;
import aq.K_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.A_2;

import java.util.List;

public final class StateSetter implements sq.e_2 {
    public final I0_2 state;

    public final int kind;

    public StateSetter(I0_2 parent_state_var, int category) {
        this.kind = category;
        state = parent_state_var;
    }

    @Override
    public final Object invoke(Object text_instance) {
        S0.g_2 text;
        switch (kind) {
            default: {
                Integer idx = (Integer)text_instance;
                idx.intValue();
                state.setValue(idx);
                return K_2.a;
            }
            case 1: {
                K.t_2.a_2 state_mode = (K.t_2.a_2) text_instance;
                // When flag c is set the b text is stored, otherwise a; the state receives one of
                // the two texts, never both.
                if (state_mode.c) {
                    text = state_mode.b;
                } else {
                    text = state_mode.a;
                }

                state.setValue(text);
                return K_2.a;
            }
            case 2: {
                f1.A_2 input = (f1.A_2) text_instance;
                final f1.A_2 output = f1.A_2.box_impl(input.unbox_impl());
                state.setValue(output);
                return K_2.a;
            }
            case 3: {
                A_2 adLayerIndex = new A_2((Boolean)text_instance);
                state.setValue(adLayerIndex);

                return K_2.a;
            }
            case 4: {
                Integer idx = (Integer)text_instance;
                idx.intValue();
                state.setValue(idx);
                return K_2.a;
            }
            case 0: {
                List items = (List) text_instance;
                // Only this branch checks state for null; every other branch calls setValue
                // directly.
                if (state != null) {
                    state.setValue(items);
                }
                return K_2.a;
            }
        }
    }

}
