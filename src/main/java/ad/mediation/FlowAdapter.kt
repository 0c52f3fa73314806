/*
 * Implements one Flow whose collect behaviour is chosen by the integer kind, with source and extra
 * cast to whatever that kind expects, so a mismatch throws ClassCastException only when the flow
 * is collected. Kind 0 maps AdCallCache updates through ResultMapper and kind 1 combines several
 * flows via AdCallCache.merge. The other kinds wrap the collector before collecting source.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ad.mediation

import ads.load.AdCallCache
import dramerex.P1_2
import dramerex.px2
import dramerex.si1
import dramerex.zw2
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.internal.AbortFlowException

/** Single [Flow] adapter whose mapping of [source] is chosen by [kind]. */
@Suppress("UNCHECKED_CAST")
internal class FlowAdapter(
    private val kind: Int,
    private val source: Any,
    private val extra: Any?,
) : kotlinx.coroutines.flow.Flow<Any?> {
    constructor(source: Flow<Any?>, predicate: suspend (Any?) -> Boolean) : this(7, source, predicate)

    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        when (kind) {
            0 ->
                (source as Flow<AdCallCache>).collect(
                    ResultMapper(collector, extra as AdUnitController, kind = 0),
                )

            1 -> {
                val cache = extra as AdCallCache
                // combine emits only after every source flow has emitted at least once, and then
                // passes the latest value of each, in array order, to merge.
                combine((source as Array<Flow<Any?>>).asIterable()) { values -> cache.merge(values) }.collect(collector)
            }

            2 -> (source as Flow<Any?>).collect(zw2(collector, extra as px2))

            3 -> (source as Flow<Any?>).collect(EmitArrayCoroutine(8, collector, extra as P1_2))

            4 -> (source as Flow<Any?>).collect(EmitArrayCoroutine(9, collector, extra as si1))

            5 -> (source as Flow<Any?>).collect(EmitArrayCoroutine(11, collector, extra as Array<String>))

            6 -> (source as Flow<Any?>).collect(EmitArrayCoroutine(12, collector, extra))

            7 -> {
                val collectorWrapper = EmitArrayCoroutine(extra as suspend (Any?) -> Boolean, collector)
                // An AbortFlowException is swallowed only when it was thrown by this collect's own
                // wrapper, and one from any other collector is rethrown. ensureActive still
                // rethrows if the coroutine was cancelled in the meantime.
                try {
                    (source as Flow<Any?>).collect(collectorWrapper)
                } catch (exception: AbortFlowException) {
                    if (exception.owner !== collectorWrapper) throw exception
                    currentCoroutineContext().ensureActive()
                }
            }

            8 -> (source as Flow<Any?>).collect(EmitArrayCoroutine(15, collector, extra))

            else -> (source as Flow<Any?>).collect(EmitArrayCoroutine(18, collector, extra))
        }
    }
}
