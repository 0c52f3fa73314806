/*
 * When run, calls engine.observeLoad with the stored id, request, timeout and pending set; the set
 * is cast unchecked to Set<LoadedAd>.
 */
package ads.event

import adcall.LoadedAd
import ads.load.AdCall
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope

internal class ObserveLoadJob(
    val engine: AdCacheEngine,
    val adCallId: String,
    val loadRequest: AdCall,
    val pending: HashSet<Any?>,
    val timeoutMillis: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        engine.observeLoad(adCallId, loadRequest, pending as Set<LoadedAd>, timeoutMillis)
    }
}
