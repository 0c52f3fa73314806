package ads.banner.layout

import collectors.SafeAreaCollector
import kotlinx.coroutines.CoroutineScope
import safearea.SafeAreaRepository

/** Collects the safe area settings for the owning banner. */
class BannerAdCollector(
    private val owner: BannerAdImpl
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val flow = (owner.appServices.safeAreaSource as SafeAreaRepository).state
        val collector = SafeAreaCollector(owner, 1)
        // This suspends while the flow keeps emitting. startCollecting keeps at most one such job
        // active.
        flow.collect(collector)
    }
}
