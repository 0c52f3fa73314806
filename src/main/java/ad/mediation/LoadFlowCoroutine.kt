/*
 * Passes source and params through es.n_2.r, then es.n_2.j, returning that result untyped.
 */
package ad.mediation

internal class LoadFlowCoroutine(
    private val source: FlowAdapter,
    private val params: LoadParams,
) {

    suspend fun run(): Any? = es.n_2.j(es.n_2.r(source, params))
}
