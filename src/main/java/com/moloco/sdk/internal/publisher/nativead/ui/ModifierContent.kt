/*
 * Composes the native ad body for a given modifier and shows it inside adRenderer's
 * WatermarkOverlay, skipping when the change flags allow it.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import N.W_2
import com.moloco.sdk.internal.publisher.nativead.NativeAdStateHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.DefaultWatermark
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.IntermediateState
import e0.y_2

/** Renders the native ad body for the given modifier inside the watermark overlay. */
class ModifierContent(
    @JvmField val adRenderer: DefaultWatermark,
    @JvmField val content: NativeAdContent,
    @JvmField val stateHolder: NativeAdStateHolder,
    @JvmField val intermediateState: IntermediateState,
) : (y_2, N.n_2, Int) -> Unit {
    override fun invoke(modifier: y_2, composer: N.n_2, changed: Int) {
        // The modifier's bits (6) are filled in from the composer only when they are zero.
        // Skipping then needs 2 and 16 set and 1 clear; for example, changed 16 with f(modifier)
        // false gives 16 or 2 = 18.
        if (((if ((changed and 6) == 0) changed or (if ((composer as W_2).f(modifier)) 4 else 2) else changed) and 0x13) == 18 &&
            (composer as W_2).B()
        ) {
            composer.S()
        } else {
            N.o_2.a
            val body = X.y_2.b(
                1035844210,
                composer,
                NativeAdContentBody(content, stateHolder, modifier, intermediateState),
            )
            adRenderer.WatermarkOverlay(body, composer, 6)
        }
    }
}
