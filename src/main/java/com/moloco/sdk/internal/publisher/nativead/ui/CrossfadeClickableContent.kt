/*
 * Builds the clickable native ad body: it reads two accessibility strings, derives a padded
 * modifier from the scope, attaches a remembered semantics block and hands all of it to Crossfade
 * keyed on areClickTargetsEnabled. A bit mask built from changed decides whether the whole step is
 * skipped.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import D.Y_2
import D.w_2
import N.W_2
import com.moloco.sdk.R
import e0.v_2
import e0.y_2
import app.ads.state.s_2

/**
 * Crossfades the clickable body of a native ad in and out, aligned inside its box
 * and described for accessibility.
 */
object CrossfadeClickableContent : (w_2, Boolean, () -> Unit, N.n_2, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: w_2,
        areClickTargetsEnabled: Boolean,
        onAdClick: () -> Unit,
        composer: N.n_2,
        changed: Int,
    ) {
        var dirty: Int
        // Each parameter owns one bit group of changed: 6 for scope, 0x30 for the flag and 0x180
        // for the callback. The composer is asked only when a group is zero, and its answer picks
        // the higher or lower bit of that group.
        if ((changed and 6) == 0) {
            dirty = (if ((composer as W_2).f(scope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if ((composer as W_2).g(areClickTargetsEnabled)) 32 else 16
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or if ((composer as W_2).f(onAdClick)) 256 else 128
        }
        // Skipping needs bits 2, 16, 128 and 1024 set and bit 1 clear. For example, changed 0x400
        // with all three checks false gives 0x400|2|16|128 = 1170.
        if ((dirty and 0x493) == 1170 && (composer as W_2).B()) {
            composer.S()
        } else {
            N.o_2.a
            val accessibilityTextDescription =
                Y5.a_2.W(composer, R.string.moloco_native_ad_accessibility_text_description)
            val accessibilityTextActionLabel =
                Y5.a_2.W(composer, R.string.moloco_native_ad_accessibility_text_action_label)
            val alignedModifier: y_2 = scope.a(v_2.a, e0.b_2.h)
            c1.i_2.b
            val paddedModifier: y_2 = Y_2.c(alignedModifier, 4)
            val composerImpl = composer as W_2
            composerImpl.Z(277456883)
            val descriptionChanged = composerImpl.f(accessibilityTextDescription)
            var semanticsBlock = composerImpl.M()
            // the semantics block is remembered until the description changes
            if (descriptionChanged || semanticsBlock === N.m_2.a) {
                semanticsBlock = G8.a_2(accessibilityTextDescription, 4)
                composerImpl.i0(semanticsBlock)
            }
            composerImpl.q(false)
            // The last flags move the enabled flag's bits into the first slot: dirty 32 gives (32
            // shr 3) and 0xe = 4, then 4 or 0xc00 = 0xc04.
            s_2.Crossfade(
                areClickTargetsEnabled,
                M0.q_2.`semantics$default`(paddedModifier, false, semanticsBlock as (Any?) -> Unit, 1, null),
                null,
                X.y_2.b(1776469658, composer, CrossfadeClickableBody(accessibilityTextActionLabel, onAdClick)),
                composer,
                ((dirty shr 3) and 0xe) or 0xc00,
                4,
            )
        }
    }
}
