/*
 * Suspends on delayer.I() before running block with the same scope, so if I() throws, block never
 * runs.
 */
package app.flow

class DelayedInvokeCoroutine(
    private val delayer: bs.z0,
    private val block: suspend (bs.I_2) -> Unit
) : suspend (bs.I_2) -> Unit {
    override suspend fun invoke(scope: bs.I_2) {
        delayer.I()
        block(scope)
    }
}
