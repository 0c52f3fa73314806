package com.moloco.sdk.internal.publisher.nativead.ui

import N.W_2
import X.x_2
import e0.v_2

/** Hosts the given content with a modifier that fills the maximum size. */
class FillMaxSizeContent(
    @JvmField val content: x_2
) : (N.n_2, Int) -> Unit {
    override fun invoke(composer: N.n_2, changed: Int) {
        // Takes this branch only when bit 1 is set and bit 0 is clear.
        if ((changed and 3) == 2 && (composer as W_2).B()) {
            composer.S()
        } else {
            N.o_2.a
            val modifier = D.n0_2.`fillMaxSize$default`(v_2.a, 0.0f, 1, null)
            // The modifier is built here, so 6 is passed as its change bits rather than caller
            // bits.
            content.invoke(modifier, composer, 6)
        }
    }
}
