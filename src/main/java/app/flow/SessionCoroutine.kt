/*
 * Each call creates a new L_2 for host and wraps it, the scope and the callbacks in a
 * PlaybackCoroutine. It then hands that coroutine to C_2.c under the same host.
 */
package app.flow

import A.C_2
import A.L_2

class SessionCoroutine(
    private val host: y0.H_2,
    private val onSuccess: (Any?) -> Any?,
    private val onFailure: (Any?) -> Any?,
    private val mapper: (Any?, Any?, Any?) -> Any?,
    private val transform: (Any?) -> Any?
) : suspend (bs.I_2) -> Unit {
    override suspend fun invoke(scope: bs.I_2) {
        val holder = L_2(host)
        val playback = PlaybackCoroutine(scope, holder, onSuccess, onFailure, mapper, transform)
        C_2.c(host, playback)
    }
}
