/*
 * Holds a density and a packed Long of constraints as a value: method a forwards to t_2.a.a, and
 * equals, hashCode and toString use both fields.
 */
package app.layout

import F.s_2
import F.t_2
import F0.W0_2

class BoxConstraintsScope(
    @JvmField val density: W0_2,
    @JvmField val constraints: Long
) : s_2 {
    override fun a(modifier: h0.A_2, factory: h0.e_2): h0.A_2 {
        return t_2.a.a(modifier, factory)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoxConstraintsScope) {
            return false
        }
        if (density != other.density) {
            return false
        }
        if (!f1.b_2.a(constraints, other.constraints)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val r0 = density.hashCode() * 31
        // Folds the Long's high and low halves by xor, so 0x0000000100000002 gives 3, then adds 31
        // times the density hash.
        return (constraints xor (constraints ushr 32)).toInt() + r0
    }

    override fun toString(): String {
        return "BoxWithConstraintsScopeImpl(density=$density, constraints=${f1.b_2.j(constraints)})"
    }
}
