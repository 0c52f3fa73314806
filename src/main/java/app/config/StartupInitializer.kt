/*
 * Prepares cached configuration at startup. It records whether the last run crashed, and wipes the
 * cache and stored settings when the app's version code differs from the saved one. Otherwise it
 * loads the cached remote config entry. runStartup checks the version first, so a run that resets
 * returns null.
 */
package app.config

import androidx.core.content.edit
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import dagger.Lazy
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

class StartupInitializer(
    private val cache: ConfigCache,
    private val metadata: AppMetadata,
    private val environmentInfo: Lazy<EnvironmentInfo>,
    private val serviceDiscovery: Lazy<ServiceDiscovery>,
) {
    /**
     * Returns true after clearing the cache, all metadata preferences and the stored base URL;
     * e.g. saved 0 (nothing stored yet) against a current 42 resets.
     */
    suspend fun resetIfVersionChanged(): Boolean {
        val currentVersionCode = environmentInfo.get().getVersionCode()
        val lastKnownVersion = metadata.preferences().getLong("versionCode", 0)

        if (currentVersionCode == lastKnownVersion) return false

        withContext(cache.scope.coroutineContext) { cache.clearAll() }
        metadata.preferences().edit().clear().apply()
        serviceDiscovery.get().sharedPreferences.get().edit { remove("ServiceDiscovery.appBaseUrl") }
        return true
    }

    suspend fun runStartup(): String? {
        if (FelisErrorReporting.isLastRunCrashed()) {
            metadata.preferences().edit { putBoolean("appCrashed", true) }
        }

        // Any failure other than cancellation, including in the reset, yields null.
        return runCatching {
            // The cache was just emptied, so no entry is looked up.
            if (resetIfVersionChanged()) return@runCatching null
            withContext(cache.scope.coroutineContext) { cache.fetchValue("remoteConfig") }
                ?.let { entry ->
                    withContext(entry.cache.scope.coroutineContext) { entry.cache.loadEntry(entry) }
                }
        }.getOrElse {
            // Rethrown so that cancellation of the caller still propagates through runCatching.
            if (it is CancellationException) throw it
            null
        }
    }
}
