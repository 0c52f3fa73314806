/*
 * Emits one layout node per entry of composables, each running that entry's content with the slice
 * of text between its start and end indices. The caller's flags are completed with text and list
 * change bits, the composer decides whether the loop runs or S is called instead, and a B.F_2
 * block is then set on the recompose scope so the function can run again with the same arguments.
 */
package app.core;

import F0.d0_2;

import Q.Q1_2;
import Q.R0_2;
import Q.X0_2;
import Q.b0_2;
import Q.p1_2;

import java.util.List;

public abstract class SubcomposeContent {

    public static final aq.n_2 defaultPair = new aq.n_2(bq.x_2.a, bq.x_2.a);

    public static final void composeChildren(final S0.g_2 text, final List composables, Q.q_2 composer_composing, final int flags_for_compose) {
        int flags = flags_for_compose;
        b0_2 composer = (b0_2) composer_composing;
        composer.a0(-1794596951);
        // If neither bit 2 nor 4 is set, the composer is asked whether text changed: 4 means
        // changed, 2 unchanged. Bits 16 and 32 do the same for composables.
        if ((flags & 6) == 0) {
            flags |= (composer.f(text) ? 4 : 2);
        }
        if ((flags & 48) == 0) {
            flags |= (composer.h(composables) ? 32 : 16);
        }
        // (flags & 19) equals 18 only when bit 1 is clear and bits 2 and 16 are set, meaning both
        // inputs are unchanged; for example 18 gives false here, while 20 (text changed) gives
        // true.
        if (composer.P(flags & 1, (flags & 19) != 18)) {
            int sourceKey = Q.r_2.a;
            int size = composables.size();
            for (int i_composable = 0; i_composable < size; i_composable++) {
                S0.h_2 c;
                c = (S0.h_2) composables.get(i_composable);
                sq.h_2 composable = (sq.h_2) c.a;
                int start_index = c.b;
                int end_index = c.c;

                // On the first pass the slot holds the sentinel Q.p_2.a, so MinIntrinsic is stored
                // and later passes read it back.
                Object measure_block = composer.M();
                if (measure_block == Q.p_2.a) {
                    measure_block = MeasurePolicies.MinIntrinsic;
                    composer.i0(measure_block);
                }
                d0_2 measure_blocks = (d0_2) measure_block;

                final h0.w_2 modifier = h0.w_2.a;

                int componentKey = Q.r_2.a;
                // Fold the 64-bit composite key into an int hash.
                long compositeKey = composer.T_3;
                // XORs the high half into the low half; for example, key 0x0000000100000002 gives
                // 1 ^ 2 = 3.
                int currentCompositeKeyHash = (int) (compositeKey ^ compositeKey >>> 32);

                R0_2 parentState = composer.l();
                h0.A_2 parentStyle = h0.m_2.c(composer, modifier);
                sq.a_2 componentEffect;
                componentEffect = H0.i_2.b;
                composer.b0();
                // When S_3 is set a node is created with the H0.i_2.b factory; otherwise l0 is
                // called instead.
                if (composer.S_3) {
                    composer.k(componentEffect);
                } else {
                    composer.l0();
                }
                Q1_2.c(composer, measure_blocks, H0.i_2.f);
                Q1_2.c(composer, parentState, H0.i_2.e);
                int hackKey = currentCompositeKeyHash;
                Q1_2.c(composer, hackKey, H0.i_2.i);
                Q1_2.b(composer, H0.i_2.j);
                Q1_2.c(composer, parentStyle, H0.i_2.c);

                final S0.g_2 composable_text = text.subSequence(start_index, end_index);
                composable.invoke(composable_text.b, composer, 0);

                composer.q(true);
            }
            int nowKey = Q.r_2.a;
        } else {
            composer.S();
        }
        p1_2 scope = composer.s();
        if (scope != null) {
            X0_2 recomposeScope = (X0_2) scope;
            B.F_2 updateScopeBlock = new B.F_2(text, composables, flags_for_compose, 1);
            // The block captures flags_for_compose rather than the completed flags, so a rerun
            // asks the composer about text and list changes again.
            recomposeScope.d = updateScopeBlock;
        }
    }
}
