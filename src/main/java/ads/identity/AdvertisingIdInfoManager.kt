/*
 * Loads the advertising ID info on the IO dispatcher inside a job launched in the injected scope,
 * stores it in `info`, and notifies a snapshot of the callbacks on the main dispatcher. Each
 * `refresh` call replaces `refreshJob` and `pendingDeferred`, which are the state that
 * awaitAdvertisingIdInfo waits on. Before starting a new load, `refresh` cancels the old one and
 * completes its deferred.
 */
package ads.identity

import android.content.Context
import app.logging2.LogMarkers
import app.logging2.Logger2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdvertisingIdInfoManager(
    private val context: Context,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultScope: CoroutineScope
) {

    @Volatile
    internal var info: AdvertisingIdInfo? = null

    @Volatile
    private var refreshJob: Job? = null

    @Volatile
    internal var pendingDeferred: CompletableDeferred<Unit>? = null

    private val callbacks = mutableListOf<Callback>()

    @Synchronized
    fun refresh() {
        refreshJob?.cancel()
        // Completing the superseded deferred releases anyone awaiting the cancelled load, and they
        // then read whatever `info` currently holds.
        pendingDeferred?.complete(Unit)
        val deferred = CompletableDeferred<Unit>()
        pendingDeferred = deferred
        refreshJob = defaultScope.launch {
            val advertisingIdInfo = withContext(Dispatchers.IO) {
                loadAdvertisingIdInfo(context)
            }

            // A job cancelled by a newer refresh while its load was finishing does not publish its
            // result.
            if (isActive) {
                info = advertisingIdInfo
                pendingDeferred?.complete(Unit)
                Logger2.get().info(LogMarkers.create("AdvertisingId"), "Advertising info = $info")
                withContext(mainDispatcher) {
                    // Copying under the list's lock keeps callbacks that are added or removed
                    // during notification from disturbing the loop.
                    val snapshot = synchronized(callbacks) { ArrayList(callbacks) }
                    snapshot.forEach {
                        it.onAdvertisingIdInfoUpdate(info)
                    }
                }
            }

            // Skipped once a newer refresh has replaced them, so this job never clears a newer refresh's job or deferred.
            synchronized(this@AdvertisingIdInfoManager) {
                if (pendingDeferred === deferred) {
                    refreshJob = null
                    pendingDeferred = null
                }
            }
        }
    }
}
