/*
 * When run, collects the engine's lifecycle source with a kind-0 EventCollector, turning ON_START
 * and ON_STOP into ForegroundChanged events while collection lasts.
 */
package ads.event

import app.lifecycle.util.LifecycleScopeHolder
import kotlinx.coroutines.CoroutineScope

internal class StateCollectionJob(
    val engine: AdCacheEngine
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val scope = (engine.appLifecycleProvider as LifecycleScopeHolder).scope
        val collector = EventCollector(engine, 0)
        scope.collect(collector)
    }
}
