/*
 * Runs one lookup for the manager: it tries each retriever in list order and keeps the first
 * non-null result. It then publishes that result, wakes waiters and notifies listeners on the main
 * dispatcher. Every write to shared manager state is gated on scope.isActive, so a job cancelled
 * by restart cannot overwrite the newer lookup's deferred or fields.
 */
package app.advertising

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import logging.Log

internal class FetchAdvertisingInfoCoroutine(
    private val manager: AdvertisingIdManager
) {
    suspend fun fetch(scope: CoroutineScope) {
        if (manager.advertisingIdRetrievers.isEmpty()) {
            val message = "Skip loading advertising ID, implementation is not provided."
            if (Log.enabled) Log.fileLogger.log(message)
            // With no retrievers, advertisingInfo keeps its earlier value and only the waiters are
            // released.
            if (scope.isActive) manager.infoDeferred?.complete(Unit)
        } else {
            var advertisingInfo: AdvertisingIdInfo? = null
            // With retrievers [A, B], where A returns null and B returns info, B's result is kept;
            // if both return null, null is stored.
            for (retriever in manager.advertisingIdRetrievers) {
                advertisingInfo = retriever.retrieve(manager.context)
                if (advertisingInfo != null) break
            }

            if (scope.isActive) {
                manager.advertisingInfo = advertisingInfo
                manager.infoDeferred?.complete(Unit)
                val message = "Advertising info = ${manager.advertisingInfo}"
                if (Log.enabled) Log.fileLogger.log(message)
                withContext(manager.mainDispatcher) {
                    ListenerNotifier(manager).notifyListeners()
                }
            }
        }

        // Clearing the deferred makes later getAdvertisingInfo calls return advertisingInfo at
        // once instead of waiting.
        if (!scope.isActive) return
        manager.retrievalJob = null
        manager.infoDeferred = null
    }
}
