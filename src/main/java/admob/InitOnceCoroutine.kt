/*
 * Runs adapter initialization on the initializer's dispatcher and suspends until the status
 * listener completes the deferred.
 */
package admob

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext

internal suspend fun initOnce(config: AdMobBootConfig) {
    if (!AdsInitializer.pendingRequest) {
        // The flag is set before waiting, so later calls return at once.
        AdsInitializer.pendingRequest = true
        val deferred = CompletableDeferred<Unit>()
        withContext(AdsInitializer.dispatcher) {
            adapterInit(config, deferred)
        }
        deferred.await()
    }
}
