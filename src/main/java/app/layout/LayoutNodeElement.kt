/*
 * create builds an x0_2 from G0_2.a with r set to H0_2.a; all instances are equal and hash from
 * H0_2.a, and update resyncs an existing node to that value.
 */
package app.layout

import F.G0_2
import F.H0_2
import F.x0_2
import H0.p0_2

internal class LayoutNodeElement : p0_2<x0_2>() {
    override fun create(): x0_2 {
        val node = x0_2(G0_2.a)
        node.r = H0_2.a
        return node
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LayoutNodeElement) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return H0_2.a.hashCode()
    }

    override fun update(node: x0_2) {
        val current = node.r
        val newAlign = H0_2.a
        if (current !== newAlign) {
            node.r = newAlign
            val state = node.s
            if (state != null) {
                val dim = node.q
                val target = state.b
                // q is copied from s.b, and Q0 is called, only when the two differ, so an
                // unchanged value triggers no call.
                if (target != dim) {
                    node.q = target
                    node.Q0()
                }
            }
        }
    }
}
