package adcall2

import ads.load.AdCall
import ads.load.AdCallCache
import kotlinx.coroutines.flow.combine

// Merges the caches of all child ad calls into one cache for this composite.
private suspend fun AdCallComposite.resolveChildren(adCalls: List<AdCall>) {
        // No merged cache is emitted until every child cache has emitted once.
        combine(adCalls.map { it.cache }) { configs ->
            AdCallCache(id = adCallId, ads = emptySet(), adInfos = configs.toList())
        }.collect(resolvedChildrenCache::emit)
    }
