/*
 * The callback integer picks the behaviour: 0 places each item at 0,0 on the y0_2 argument, and
 * any other value appends the String argument to items. Both paths return aq.K_2.a.
 */
package app.core

import F0.y0_2
import F0.z0_2

class LayoutPlacer(
    @JvmField val items: ArrayList<Any?>,
    @JvmField val callback: Int
) : sq.e_2 {
    override fun invoke(p1: Any?): Any? =
        when (callback) {
            0 -> {
                items.forEach { style ->
                    p1 as y0_2
                    y0_2.`placeRelative$default`(p1, style as z0_2, 0, 0, 0.0f, 4, null)
                }
                aq.K_2.a
            }

            else -> {
                items.add(p1 as String)
                aq.K_2.a
            }
        }
}
