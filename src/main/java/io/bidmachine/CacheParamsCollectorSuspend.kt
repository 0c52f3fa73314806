/*
 * Gathers cache parameters for one tracked event on a background task and hands them to a callback
 * on the collector's main dispatcher. Each of the two adapters contributes only when its
 * enabled-events set contains the event. A null response, an empty result or a thrown exception
 * adds nothing, so the callback can receive an empty map.
 */
package io.bidmachine

import execution.ExecutionContext
import kotlinx.coroutines.withContext
import task.BackgroundTask

class CacheParamsCollectorSuspend(
    @JvmField val collector: AdResponseCacheParamsCollector,
    @JvmField val event: TrackEventType,
    @JvmField val response: AdResponse?,
    @JvmField val callback: AdResponseCacheParamsCollector.Callback,
) : BackgroundTask() {

    override suspend fun execute(result: ExecutionContext) {
        val cacheParams = buildMap<String, Any?> {
            if (collector.adResponseCacheEnabledEvents.contains(event)) {
                try {
                    val params = response?.let { collector.adResponseCacheParamsAdapter.getCacheParams(it) }
                    // The adaptive-resources params are merged in afterwards, so on a key clash
                    // their value replaces the ad-response value.
                    if (params != null && !params.isEmpty()) {
                        putAll(params)
                    }
                } catch (e: Throwable) {
                }
            }
            if (collector.adaptiveResourcesCacheEnabledEvents.contains(event)) {
                try {
                    val resources = response?.adObject?.params?.adaptiveResources
                    val params = resources?.let { collector.adaptiveResourcesCacheParamsAdapter.getCacheParams(it) }
                    if (params != null && !params.isEmpty()) {
                        putAll(params)
                    }
                } catch (e: Throwable) {
                }
            }
        }
        // The result is logged at error level, even when the map is empty.
        collector.logger.e("AdResponseCacheParamsCollector") { "Cache params for $event: $cacheParams" }
        // Switching to the main dispatcher means the callback never runs on the background thread
        // that built the map.
        withContext(collector.mainDispatcher) {
            callback.onCacheParamsCollected(cacheParams)
        }
    }
}
