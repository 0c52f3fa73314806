/*
 * Holds a styled text value and turns its ranges into interactive composable nodes. Construction
 * rewrites textLayout once, expanding every style through F.I0_2(14) and rebuilding the value from
 * the converted ranges. BgView walks the ranges of the rebuilt text and gives each non-empty one a
 * hoverable, clickable node tagged with RangeLayoutModifier. For ranges whose annotation carries
 * style data, it also tracks interaction flags and passes them as keys to renderWithKeys. Each
 * path closes every group it opens on the composer.
 */
package app.core

import B.s0_2
import I0.z0_2
import Q.I0_2
import Q.U_2
import Q.X0_2
import Q.b0_2
import Q.x1_2
import S0.e0_2
import androidx.compose.runtime.snapshots.SnapshotStateList
import o0.T_2

/**
 * This is reassigned in init, so after construction it holds the rebuilt value, not the one passed
 * in.
 */
class SelectionOverlay(@JvmField var textLayout: S0.g_2) {
    @JvmField
    val handles = SnapshotStateList<Any?>()

    /**
     * Starts as null; SelectionMatchCheck compares the text stored inside its value with
     * textLayout.
     */
    @JvmField
    val layoutResult: I0_2 = androidx.compose.runtime.h_2.`mutableStateOf$default`(null, null, 2, null)

    init {
        // Rebuild the style list from the ranges produced by the mapper
        val map = F.I0_2(14)
        val builder = S0.g_2.a_2(textLayout)
        // builder.c is the builder's own style list and is edited in place below.
        val styles = builder.c
        // Collects the converted styles of every original style; one style can yield any number of
        // ranges, so the capacity is only a starting size.
        val list = ArrayList<Any?>(styles.size)
        val size = styles.size
        for (i in 0 until size) {
            val style = styles[i] as S0.f_2
            // The mapper's result must be a List of S0.h_2, or the casts below throw.
            val ranges = map.invoke(style.a(Int.MIN_VALUE)) as List<*>
            val converted = ArrayList<Any?>(ranges.size)
            val rangeCount = ranges.size
            for (j in 0 until rangeCount) {
                val range = ranges[j] as S0.h_2
                // Range fields go to the constructor in the order a, d, b, c; b and c are the
                // bounds that clampRange and BgView compare.
                converted.add(S0.f_2(range.a, range.d, range.b, range.c))
            }
            bq.t_2.g0(list, converted)
        }
        // The list is replaced only after the loop, so styles is not changed while it is being
        // iterated.
        styles.clear()
        styles.addAll(list)
        textLayout = builder.d()
    }

    companion object {
        // Cuts the range at the end of the last line; null when it starts past that end
        @JvmStatic
        fun clampRange(range: S0.h_2, layout: e0_2): S0.h_2? {
            // With lineEnd 30, a range with b 5 and c 40 becomes a copy with c 30 and its other
            // fields kept, because mask 11 leaves only the third argument set. A range with b 30
            // returns null.
            val lineEnd = e0_2.`getLineEnd$default`(layout, layout.b.f - 1, false, 2, null)
            return if (range.b < lineEnd) {
                S0.h_2.`copy$default`(range, null, 0, Math.min(range.c, lineEnd), null, 11, null)
            } else {
                null
            }
        }
    }

    /**
     * Bits 0x30 of changed describe content and bits 0x180 describe this; when the caller leaves a
     * pair at zero, the bit comes from group.h. For example, changed 0 with group.h(content) true,
     * group.h(this) false and no key changes gives 32 or 128, and adding 2 because bits 0xe are
     * clear makes dirty 162. Since 162 and 0x93 is 130, not 146, the body runs.
     */
    fun renderWithKeys(keys: Array<Any?>, content: sq.e_2, composer: Q.q_2, changed: Int) {
        val group = composer as b0_2
        group.a0(-2083052099)
        val withContent = if ((changed and 0x30) == 0) {
            (if (group.h(content)) 32 else 16) or changed
        } else {
            changed
        }
        val withOwner = if ((changed and 0x180) == 0) {
            withContent or (if (group.h(this)) 256 else 128)
        } else {
            withContent
        }
        group.W(-358306546, keys.size)
        // A change in key count sets bit 4, the same as a changed key.
        val sizeChanged = group.d(keys.size)
        var dirty = withOwner or (if (sizeChanged) 4 else 0)
        for (key in keys) {
            dirty = dirty or (if (group.h(key)) 4 else 0)
        }
        group.q(false)
        if ((dirty and 0xe) == 0) {
            dirty = dirty or 2
        }

        if (group.P(dirty and 1, (dirty and 0x93) != 146)) {
            val spread = ir.F_2(2)
            val elements = spread.a
            elements.add(content)
            spread.d(keys)
            val allKeys = elements.toArray(arrayOfNulls<Any>(elements.size))
            // The stored StyleEffectCallback is rebuilt when bits 0x70 equal 32, when
            // group.h(this) is true, or when the slot is still empty.
            val effectChanged = ((dirty and 0x70) == 32) or group.h(this)
            var effect = group.M()
            val empty = Q.p_2.a
            if (effectChanged || effect === empty) {
                effect = StyleEffectCallback(this, content, 1)
                group.i0(effect)
            }
            val effectBlock = effect as sq.e_2
            // allKeys holds content followed by every key; each one goes to group.f, and a true
            // from any of them stores a new Q.M_2 around the callback.
            val copied = allKeys.copyOf(allKeys.size)
            var keysChanged = false
            for (key in copied) {
                keysChanged = keysChanged or group.f(key)
            }
            val previous = group.M()
            if (keysChanged || previous === empty) {
                group.i0(Q.M_2(effectBlock))
            }
        } else {
            group.S()
        }

        val scope = group.s()
        if (scope != null) {
            (scope as X0_2).d = F.v_2(this, keys, content, changed)
        }
    }

    fun BgView(composer: Q.q_2, changed: Int) {
        val group = composer as b0_2
        group.a0(1154651354)
        // dirty gets 4 when group.h(this) is true, otherwise 2. With changed 0 and no change,
        // dirty is 2 and (dirty and 3) is 2, so the body is skipped.
        val dirty = (if (group.h(this)) 4 else 2) or changed

        if (group.P(dirty and 1, (dirty and 3) != 2)) {
            val uriHandler = group.j(z0_2.s) as I0.b0_2
            val text = this.textLayout
            val ranges = text.a(text.b.length)
            val size = ranges.size
            // One interactive node per non-empty range
            for (i in 0 until size) {
                val range = ranges[i] as S0.h_2
                // Empty ranges, where b equals c, still open and close a group with their own key,
                // so every range keeps a group.
                if (range.b != range.c) {
                    group.Y(725478935)
                    var remembered = group.M()
                    val empty = Q.p_2.a
                    // Created once via D.k() and shared by hoverable, combinedClickable and the
                    // interaction state below.
                    if (remembered === empty) {
                        remembered = D.k()
                        group.i0(remembered)
                    }
                    val interactions = remembered as D.j_2
                    val base = T_2.a(B.b_2(16, this, range))
                    var semanticsBlock = group.M()
                    if (semanticsBlock === empty) {
                        semanticsBlock = F.I0_2(15)
                        group.i0(semanticsBlock)
                    }
                    // RangeLayoutModifier marks this node so that ViewMeasurePolicy measures it
                    // with the range children instead of against the provider rectangles.
                    val hoverModifier = s0_2.`hoverable$default`(
                        P0.r_2.`semantics$default`(base, false, semanticsBlock as sq.e_2, 1, null)
                            .i(RangeLayoutModifier(Ah.f_2(5, this, range))),
                        interactions,
                        false,
                        2,
                        null
                    )
                    val iconModifier = B0.B_2.`pointerHoverIcon$default`(hoverModifier, B0.D_2.c, false, 2, null)
                    // The click lambda is rebuilt when this, range or uriHandler changes, so a new
                    // range gets a new lambda.
                    val clickChanged = group.h(this) or group.f(range) or group.h(uriHandler)
                    var onClick = group.M()
                    if (clickChanged || onClick === empty) {
                        onClick = If.c_2(this, 2, range, uriHandler)
                        group.i0(onClick)
                    }
                    F.o_2.a(
                        B.N_2.`combinedClickable_auXiCPI$default`(
                            iconModifier, interactions, null, false, null, null, null, null, null,
                            false, onClick as sq.a_2, 508, null
                        ),
                        group,
                        0
                    )
                    val annotation = range.a as S0.t_2
                    // Only ranges whose annotation.a() passes the non-empty check get interaction
                    // tracking; the others open and close an empty group.
                    if (!OverlayStyles.`_access$isNullOrEmpty`(annotation.a())) {
                        group.Y(726303039)
                        var stateHolder = group.M()
                        if (stateHolder === empty) {
                            stateHolder = LinkInteractionState(interactions)
                            group.i0(stateHolder)
                        }
                        val state = stateHolder as LinkInteractionState
                        var collector = group.M()
                        if (collector === empty) {
                            collector = CollectInteractionsBlock(state, null)
                            group.i0(collector)
                        }
                        // The collector is remembered once and passed to U_2.c with the constant
                        // key aq.K_2.a.
                        U_2.c(group, aq.K_2.a, collector as sq.g_2)
                        // Bits 2, 1 and 4 of the interaction state become effect keys
                        val hasFlag2 = ((state.flags as x1_2).i() and 2) != 0
                        val flags = state.flags
                        val hasFlag1 = ((flags as x1_2).i() and 1) != 0
                        val hasFlag4 = ((flags as x1_2).i() and 4) != 0
                        val firstStyle = annotation.a()?.a
                        val secondStyle = annotation.a()?.b
                        val thirdStyle = annotation.a()?.c
                        val fourthStyle = annotation.a()?.d
                        val keys = arrayOf<Any?>(hasFlag2, hasFlag1, hasFlag4, firstStyle, secondStyle, thirdStyle, fourthStyle)
                        val styleChanged = group.h(this) or group.f(range)
                        var content = group.M()
                        if (styleChanged || content === empty) {
                            content = Ed.e_2(this, 3, range, state)
                            group.i0(content)
                        }
                        // Shifting by 6 moves dirty bits 0x4 and 0x2 to 0x100 and 0x80, the bits
                        // renderWithKeys reads for this. So dirty 4 becomes 256, and
                        // renderWithKeys skips its own group.h(this) check.
                        renderWithKeys(keys, content as sq.e_2, group, (dirty shl 6) and 0x380)
                        group.q(false)
                    } else {
                        group.Y(728331710)
                        group.q(false)
                    }
                    group.q(false)
                } else {
                    group.Y(728345598)
                    group.q(false)
                }
            }
        } else {
            group.S()
        }

        // A non-null scope receives a Dc.g_2 built from the caller's changed value.
        val scope = group.s()
        if (scope != null) {
            (scope as X0_2).d = Dc.g_2(changed, 6, this)
        }
    }
}
