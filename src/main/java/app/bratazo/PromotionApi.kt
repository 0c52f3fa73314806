package app.bratazo

import Hr.d_2
import Jr.f_2
import Jr.y_2
import ir.m0_2

/**
 * A single abstract method, so a lambda can implement this interface.
 */
fun interface PromotionApi {
    @f_2
    fun fetchPromotion(@y_2 url: String): d_2<m0_2>
}
