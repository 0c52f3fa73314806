/*
 * Runs a background lookup of advertising info and lets callers wait for it. restart cancels any
 * running lookup, releases its waiters and launches a FetchAdvertisingInfoCoroutine on the default
 * dispatcher. That coroutine stores the result in advertisingInfo, completes infoDeferred and
 * clears both job fields. getAdvertisingInfo waits on infoDeferred with a timeout, or returns the
 * stored value at once when no lookup is pending.
 */
package app.advertising

import android.content.Context
import compliance.preferences.CompliancePreferencesCollector
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AdvertisingIdManager(
    val context: Context,
    private val advertisingIdRetrieverFactory: AdvertisingIdRetrieverFactory,
    val scope: CoroutineScope,
    val mainDispatcher: CoroutineDispatcher,
    val defaultDispatcher: CoroutineDispatcher
) {
    @Volatile
    var advertisingInfo: AdvertisingIdInfo? = null

    /**
     * Non-null only while a lookup started by restart is pending; its completion signals waiters
     * but does not carry the value.
     */
    @Volatile
    var infoDeferred: CompletableDeferred<Unit>? = null

    /**
     * Built on first access, which happens inside the fetch coroutine on the default dispatcher.
     */
    val advertisingIdRetrievers by lazy {
        provideAdvertisingRetrieversFunction(advertisingIdRetrieverFactory)
    }

    @Volatile
    var retrievalJob: Job? = null
    /**
     * A plain ArrayList; ListenerNotifier copies it while synchronized on the list itself.
     */
    val listeners = ArrayList<CompliancePreferencesCollector>()

    fun restart() {
        // Completing the old deferred frees anyone still awaiting it before it is replaced, so
        // they read advertisingInfo instead of waiting out the timeout.
        retrievalJob?.cancel()
        infoDeferred?.complete(Unit)
        infoDeferred = CompletableDeferred()
        retrievalJob = scope.launch(defaultDispatcher) {
            FetchAdvertisingInfoCoroutine(this@AdvertisingIdManager).fetch(this)
        }
    }

    /** The advertising info, waiting a while for a fetch that runs. */
    suspend fun getAdvertisingInfo() = AwaitWithTimeoutCoroutine(this).awaitWithTimeout()
}
