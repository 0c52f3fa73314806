/*
 * A suspending adapter that passes the received y0.b_2 to s0_2.f. The source scope, the holder and
 * the four callbacks follow it in constructor order, and this returns once that call returns.
 */
package app.flow

import A.L_2
import A.s0_2

class PlaybackCoroutine(
    private val source: bs.I_2,
    private val holder: L_2,
    private val onSuccess: (Any?) -> Any?,
    private val onFailure: (Any?) -> Any?,
    private val mapper: (Any?, Any?, Any?) -> Any?,
    private val transform: (Any?) -> Any?
) : suspend (y0.b_2) -> Unit {
    override suspend fun invoke(value: y0.b_2) {
        s0_2.f(
            value, source, holder,
            onSuccess, onFailure, mapper, transform
        )
    }
}
