/*
 * Draws the content first, then gets a color state from o using two c0_2 callbacks. It fills only
 * when o0.E_2.c of that color is nonzero. The a0_2 comes from p's state, falling back to q's. When
 * one exists with d set, the fill is positioned and sized from the parent's coordinates; otherwise
 * zero offset and size are passed.
 */
package y;

import H0.D0_2;

import z.o0_2;
import z.p0_2;

/**
 * Draws the content and then fills it with the animated color whenever that color is not fully
 * transparent.
 */
public final class d0_2 extends h0.z_2 implements H0.u_2 {
    public p0_2 o;
    public L_2 p;
    public N_2 q;

    @Override
    public final void C() {}

    @Override
    public final void a(H0.X_2 contentDrawScope) {
        contentDrawScope.a();
        o0_2 invoke = o.a(new c0_2(this, 0), new c0_2(this, 1));
        if (o0.E_2.c(((o0.E_2) invoke.getValue()).unbox_impl()) != 0.0F) {
            a0_2 veil = p.a().e;
            if (veil == null) {
                veil = q.a().e;
            }
            if (veil != null && veil.d) {
                D0_2 coordinator = H0.m_2.c(this);
                F0.E_2 layoutCoordinates = coordinator.m();
                long layoutSize;
                if (layoutCoordinates != null) {
                    // The parent size packs two ints. Each is converted to float, and its raw bits
                    // are repacked the same way, width high and height low.
                    long parentSize = ((D0_2) layoutCoordinates).c;
                    long widthBits = Float.floatToRawIntBits((int) (parentSize >> 32));
                    layoutSize = Float.floatToRawIntBits((int) (parentSize & 0xffffffffL)) & 0xffffffffL | widthBits << 32;
                } else {
                    // Without parent coordinates the size falls back to zero, and the offset below
                    // does the same.
                    layoutSize = n0.l_2.access$getZero$cp();
                }
                F0.E_2 layoutCoordinates2 = coordinator.m();
                long offset;
                if (layoutCoordinates2 != null) {
                    long zero = n0.e_2.access$getZero$cp();
                    offset = ((D0_2) layoutCoordinates2).J(coordinator, zero, true);
                } else {
                    offset = n0.e_2.access$getZero$cp();
                }
                // Flipping both sign bits negates the packed offset, so the fill covers the parent's bounds.
                q0.h_2.I(contentDrawScope, ((o0.E_2) invoke.getValue()).unbox_impl(), offset ^ 0x8000000080000000L, layoutSize,
                        0.0F, null, null, 0, 120, null);
            } else {
                // With no a0_2 that has d set, zero offset and size are passed, with 126 in place
                // of 120.
                q0.h_2.I(contentDrawScope, ((o0.E_2) invoke.getValue()).unbox_impl(), 0L, 0L, 0.0F, null, null, 0, 126,
                        null);
            }
        }
    }
}
