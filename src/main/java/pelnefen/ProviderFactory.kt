/*
 * Creates an object on demand, chosen by index. Index 0 gives the component holder. Indexes 1 and
 * 5 give new nullable state holders that start at null, and 2 to 4 give new int states starting at
 * 0. Indexes 6 to 28 return the results of static factory calls. Every other index, including
 * negatives, falls through to Ve_2.c().
 */
package pelnefen

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.inmobi.media.E3_2
import com.inmobi.media.F0_2
import com.inmobi.media.F5_2
import com.inmobi.media.G9_2
import com.inmobi.media.La_2
import com.inmobi.media.Lb
import com.inmobi.media.Mc_2
import com.inmobi.media.Mh_2
import com.inmobi.media.Oi_2
import com.inmobi.media.P2_2
import com.inmobi.media.S4_2
import com.inmobi.media.Ve_2
import di.ComplianceComponentHolder

class ProviderFactory(
    val index: Int
) : () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> ComplianceComponentHolder.instance
        // Each call creates a new state object, so callers that want it to persist must keep it
        // themselves.
        1 -> mutableStateOf<Integer?>(null)
        2 -> mutableIntStateOf(0)
        3 -> mutableIntStateOf(0)
        4 -> mutableIntStateOf(0)
        5 -> mutableStateOf<InteractionMode?>(null)
        6 -> E3_2.b()
        7 -> F0_2.a()
        8 -> F0_2.b()
        9 -> F5_2.C()
        10 -> F5_2.c()
        11 -> F5_2.a()
        12 -> F5_2.D()
        13 -> F5_2.d()
        14 -> F5_2.b()
        15 -> G9_2.b()
        16 -> La_2.a()
        17 -> Lb.a()
        18 -> Mc_2.d()
        19 -> Mc_2.b()
        20 -> Mh_2.a()
        21 -> Oi_2.a()
        22 -> P2_2.b()
        23 -> S4_2.b()
        24 -> Ve_2.a()
        25 -> Ve_2.e()
        26 -> Ve_2.d()
        27 -> Ve_2.i()
        28 -> Ve_2.b()
        else -> Ve_2.c()
    }
}
