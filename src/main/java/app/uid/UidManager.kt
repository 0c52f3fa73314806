/*
 * Keeps the device UID as a cache that is loaded lazily from preferences. Saving writes to
 * preferences, mirrors the UID to an account provider and queues an analytics event. Retrieval
 * asks each provider in the chain in order. setUid updates the cache and releases the deferreds
 * waiting in pendingUidCallbacks once a non-null UID arrives. The cache and that list share one
 * lock.
 */
package app.uid

import android.content.SharedPreferences
import app.analytics.Analytics
import app.analytics.AnalyticsTracker
import app.di2.AccountUidProvider
import app.di2.AccountUidWriter
import app.di2.PreferencesUidProvider
import app.di2.ResultConverter
import app.ads.config.AnalyticsEvent
import app.heartbeat.HeartbeatTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import deviceinfo.DeviceInfoHelper

internal class UidManager(
    private val retrieveChain: dagger.Lazy<*>,
    private val prefsProvider: PreferencesUidProvider,
    private val analytics: Analytics,
    private val scope: CoroutineScope,
    private val mainDispatcher: dagger.Lazy<*>,
) {
    private val lock = Any()
    internal val listeners = ArrayList<HeartbeatTracker>()
    private val pendingUidCallbacks = ArrayList<CompletableDeferred<String?>>()
    private var cachedUid: String? = null

    /**
     * Preferences are read only while the cache is null. If no UID is stored, every access asks
     * preferences again.
     */
    val uid: String?
        get() {
            var result: String?
            synchronized(lock) {
                if (cachedUid == null) {
                    cachedUid = prefsProvider.getStoredUid()
                }
                result = cachedUid
            }
            return result
        }

    fun saveUid(uid: String) {
        prefsProvider.javaClass
        (prefsProvider.preferences.get() as SharedPreferences).edit()
            .putString("PreferencesUidProvider.uid", uid)
            .apply()

        // Mirroring runs asynchronously, so saveUid returns before the account write completes.
        scope.launch {
            saveToAccountManager(uid)
        }

        (analytics as AnalyticsTracker).enqueueEvent(
            AnalyticsEvent(
                category = "uid",
                action = "save",
                important = true,
                label = uid,
                customDimensions = DeviceInfoHelper.getDeviceInfo(),
            )
        )
    }

    fun setUid(uid: String?) {
        var pendingCallbacksSnapshot: List<CompletableDeferred<String?>> = emptyList()
        synchronized(lock) {
            this.cachedUid = uid
        }
        // A null UID clears the cache but leaves the waiters pending, so only a later non-null UID
        // completes them.
        if (uid != null) {
            var list: List<CompletableDeferred<String?>>
            synchronized(lock) {
                list = ArrayList(pendingUidCallbacks)
                pendingUidCallbacks.clear()
            }
            pendingCallbacksSnapshot = list
        }
        for (deferred in pendingCallbacksSnapshot) {
            deferred.complete(uid)
        }
    }

    /**
     * Returns the first non-empty result. For example, providers yielding null, "" and "abc" give
     * "abc". If no provider yields one, it throws.
     */
    internal suspend fun retrieveUid(): String {
        val providers = retrieveChain.get() as Array<*>
        for (provider in providers) {
            val candidate = (provider as ResultConverter).convert()
            var value: String? = candidate
            if (candidate != null) {
                if (candidate.length <= 0) {
                    value = null
                }
                if (value != null) {
                    return value
                }
            }
        }
        throw IllegalStateException("UID must be returned from one of the providers")
    }

    internal suspend fun saveToAccountManager(uid: String) {
        val candidates = retrieveChain.get() as Array<*>
        val providers = ArrayList<Any?>()
        for (candidate in candidates) {
            if (candidate is AccountUidProvider) {
                providers.add(candidate)
            }
        }
        // Only the first AccountUidProvider in the chain is written to, and with none nothing
        // happens. The write runs on that provider's dispatcher.
        val provider = providers.firstOrNull() as? AccountUidProvider
        if (provider != null) {
            withContext(provider.dispatcher) { AccountUidWriter(provider, uid)() }
        }
    }
}
