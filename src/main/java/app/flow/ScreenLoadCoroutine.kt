/*
 * Wraps the scope, action, transform and holder in a Z_2 with a trailing null, then passes it with
 * host to C_2.c.
 */
package app.flow

import A.C_2
import A.L_2
import A.Z_2

class ScreenLoadCoroutine(
    private val host: y0.H_2,
    private val action: (Any?, Any?, Any?) -> Any?,
    private val transform: (Any?) -> Any?,
    private val holder: L_2
) : suspend (bs.I_2) -> Unit {
    override suspend fun invoke(scope: bs.I_2) {
        C_2.c(
            host,
            Z_2(scope, action, transform, holder, null)
        )
    }
}
