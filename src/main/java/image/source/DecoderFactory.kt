/*
 * Every create call ignores its arguments and wraps factory in a new g_2; by default, factory
 * returns DEFAULT.
 */
package image.source

import H4.g_2
import H4.m_2
import H4.n_2

class DecoderFactory(@JvmField val factory: () -> Any? = SwitchSupplier(`$id` = 0)) : m_2 {

    // Functions
    override fun create(result: J4.s_2, options: S4.w_2, imageLoader: G4.u_2): n_2 = g_2(factory)

    // Constants
    companion object {
        @JvmField
        val DEFAULT = G4.b_2(0)
    }
}
