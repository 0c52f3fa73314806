/*
 * Packs many unrelated one-argument lambdas into one class and picks the body by the kind given to
 * the constructor. Most kinds only cast the argument and return Unit, so an argument of the wrong
 * type fails with a ClassCastException. Kinds 4 through 10 always throw whatever O1_2.h builds
 * from the argument. Every kind above 28 passes the argument to ch_2.a as a String.
 */
package app.flow

import D.y0_2
import E0.j1_2
import dramerex.O1_2
import com.google.android.gms.appset.AppSetIdInfo
import com.inmobi.media.E3_2
import com.inmobi.media.F1_2
import com.inmobi.media.N2_2
import com.inmobi.media.ai_2
import com.inmobi.media.ch_2

class ActionLambdas(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> p1.let { it as k0.e_2?; Unit }
        1 -> p1.let { it as y0.B_2?; Unit }
        2 -> p1.let { it as String; Unit }
        // A null argument fails the non-null Pair cast, and the result is field i of the second
        // element, which must be an x6.w_2.
        3 -> p1.let { it as Pair<*, *>; (it.second as x6.w_2).i }
        4 -> throw O1_2.h(p1)
        5 -> throw O1_2.h(p1)
        6 -> throw O1_2.h(p1)
        7 -> throw O1_2.h(p1)
        8 -> throw O1_2.h(p1)
        9 -> throw O1_2.h(p1)
        10 -> throw O1_2.h(p1)
        11 -> p1.let { it as y0_2; it.b }
        // Returns c only when it is itself an Fs.d_2; any other value of c gives null.
        12 -> p1.let { it as Fs.d_2; it.c as? Fs.d_2 }
        // For example, an a of "x" and a b of 3 give "x=3".
        13 -> p1.let { it as Fs.d_2; "${it.a}=${it.b}" }
        14 -> p1.let { it as es.l_2?; Unit }
        15 -> p1.let { range ->
            range as P0.h_2<*>
            val item = range.a
            // Links with styles get an extra styled range over the same span
            if (item is P0.t_2 && !H.N_2.`_access$isNullOrEmpty`(item.a())) {
                // When a() has no a, a fresh P0.X_2 becomes the style. The extra range copies b
                // and c from the original, so both ranges cover the same span.
                val style = item.a()?.a ?: P0.X_2()
                app.graphics.E_2.b(arrayOf(range, P0.h_2(range.b, range.c, style)))
            } else {
                app.graphics.E_2.b(arrayOf(range))
            }
        }
        16 -> p1.let { it as M0.C_2; it.a(M0.x_2.z, Unit); Unit }
        // Takes null or a j1_2 and always returns true.
        17 -> p1.let { it as j1_2?; true }
        18 -> p1.let { it as String; Unit }
        19 -> p1.let { it as String; Unit }
        20 -> p1.let { it as String; Unit }
        21 -> p1.let { it as String; Unit }
        22 -> p1.let { it as Nf.g_2; it.a0().name }
        23 -> p1.let { it as M0.C_2; M0.A_2.b(it, M0.j_2.Button); Unit }
        24 -> p1.let { it as M0.C_2; it.a(M0.x_2.m, true); Unit }
        25 -> p1.let { it as P0.e0_2?; Unit }
        26 -> p1.let { E3_2.a(it as N2_2) }
        27 -> p1.let { F1_2.a(it as AppSetIdInfo) }
        28 -> p1.let { ai_2.a(it as N2_2) }
        else -> p1.let { ch_2.a(it as String) }
    }
}
