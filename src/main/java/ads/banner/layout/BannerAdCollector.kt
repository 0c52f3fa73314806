package ads.banner.layout

import app.safearea.SafeAreaServiceImpl
import kotlinx.coroutines.CoroutineScope

/** Collects the safe area settings for the owning banner. */
class BannerAdCollector(
    private val owner: BannerAdImpl
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val flow = (owner.appServices.safeAreaService as SafeAreaServiceImpl).flow
        // SafeAreaCollector(owner, 1) was missing from the tree; inferred from updateSize: each new
        // setting resizes the banner for the activity that it is watched in.
        // This suspends while the flow keeps emitting. startCollecting keeps at most one such job
        // active.
        flow.collect { owner.lifecycleScope.activity?.let(owner::updateSize) }
    }
}
