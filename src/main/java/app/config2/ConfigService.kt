/*
 * Holds the active mediation config in two state flows and keeps it fresh. It fetches with the
 * saved variant, persists each accepted config and schedules follow-up refreshes. Entry points
 * that read or fetch take mutex first, while fetchConfig and setConfig take no lock themselves. A
 * successful fetch flows into setConfig, which publishes through applyConfig, writes the cache
 * file and variant preference, then schedules the periodic refresh. A failure leads to a periodic
 * reschedule, no action or an immediate retry, depending on its error code.
 */
package app.config2

import ads.error.ErrorCode
import ads.error.Failure
import ads.error.LoadOutcome
import ads.error.SiriusError
import ads.error.Success
import android.content.Context
import androidx.core.content.edit
import app.json.JsonSerializer
import app.logging2.ApiEndpoints
import app.logging2.Logger2
import app.tree.TreeRegistry
import com.elvelin.mediation.config.A11Config
import config.ConfigCache
import config.ConfigPersistence
import config.PrefsSource
import config.PrefsStore
import config.fetch.ConfigFetcher
import scheduling.ConfigScheduler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import app.preferences.getStringSafe
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

open class ConfigService
    constructor(
        internal val appContext: Context,
        private val fetcher: ConfigFetcher,
        private val persistence: ConfigPersistence,
        private val variantStore: PrefsSource,
        internal val scheduler: ConfigScheduler,
        internal val appScope: CoroutineScope = MainScope(),
        internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    ) : ConfigApi {
        // Clock returning wall-clock milliseconds, used for staleness checks and as the periodic
        // start time when no config exists.
        private val json: () -> Long = { System.currentTimeMillis() }
        // Non-reentrant coroutine lock. A holder must not call another method here that locks it,
        // such as getOrFetchConfig or refreshIfStale.
        val mutex = Mutex()

        // Single source of truth for active configuration
        private val mutableConfig = MutableStateFlow(null as com.elvelin.mediation.config.A11Config?)
        override val config = mutableConfig.asStateFlow()

        // Mirrors config together with its source and provisional flag; applyConfig writes both
        // flows one after the other.
        private val mutableState = MutableStateFlow(ConfigState())
        override val state = mutableState.asStateFlow()

        companion object {
            private val logger get() = ApiEndpoints.internal(TreeRegistry.nullTree, "conf")

            private fun log(message: String) {
                logger.debug("[ConfigService] $message")
            }

            val DEFAULT_REFRESH_INTERVAL: Duration = 1.hours

            // Retry delay used when the active config sets none.
            private val FETCH_TIMEOUT: Duration = 5.seconds
        }

        // Returns the held config without a network call and fetches only when none is set.
        // Concurrent callers wait on mutex, so a caller queued behind a successful fetch gets the
        // stored result.
        override suspend fun getOrFetchConfig(): LoadOutcome {
            mutex.lock()
            try {
                val value = config.value
                if (value != null) return Success(value)
                return fetchConfig()
            } finally {
                mutex.unlock()
            }
        }

        // Unlike fetchConfig, this path schedules no retry and lets exceptions propagate. Only a
        // Success is stored, while every returned outcome is passed back as is.
        override suspend fun refreshConfig(): LoadOutcome {
            mutex.lock()
            try {
                val prefs = (variantStore as PrefsStore).prefs.get()
                val savedVariant = prefs.getStringSafe("A11ConfigVariantStore.variant")
                val outcome = fetcher.fetchConfig(variant = savedVariant)
                val fetched = (outcome as? Success)?.value as A11Config?
                if (fetched != null) {
                    setConfig(fetched)
                }
                return outcome
            } finally {
                mutex.unlock()
            }
        }

        // Fetches with the variant that setConfig stored and routes the result; each caller here
        // holds mutex. A thrown exception other than cancellation schedules an immediate retry and
        // becomes FETCH_FAILED_UNKNOWN.
        suspend fun fetchConfig(): LoadOutcome {
            val outcome =
                runCatching {
                    val prefs = (variantStore as PrefsStore).prefs.get()
                    val savedVariant =
                        prefs
                            .getStringSafe("A11ConfigVariantStore.variant")

                    fetcher.fetchConfig(variant = savedVariant)
                }.onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable

                    val base = config.value
                    val fallbackDelay = base?.retryDelay ?: FETCH_TIMEOUT

                    scheduler.scheduleImmediateRefresh(
                        appContext,
                        fallbackDelay,
                    )
                }.getOrElse {
                    return Failure(SiriusError(ErrorCode.FETCH_FAILED_UNKNOWN))
                }

            when (outcome) {
                is Success -> setConfig(outcome.value as A11Config?)
                is Failure -> {
                    val base = config.value

                    // APP_KEY_MISMATCH keeps only the periodic schedule, starting from the last
                    // fetch time or now. INVALID_HOST_URL schedules nothing, so no retry follows
                    // until another trigger such as onStart. Every other code retries after
                    // retryDelay or FETCH_TIMEOUT.
                    when (outcome.error.code) {
                        ErrorCode.APP_KEY_MISMATCH ->
                            scheduler.schedulePeriodicRefresh(
                                base?.lastFetchedAt ?: (json.invoke()),
                                base?.refreshInterval ?: DEFAULT_REFRESH_INTERVAL,
                                appContext,
                            )

                        ErrorCode.INVALID_HOST_URL -> Unit

                        else -> {
                            val fallbackDelay = base?.retryDelay ?: FETCH_TIMEOUT
                            scheduler.scheduleImmediateRefresh(
                                appContext,
                                fallbackDelay,
                            )
                        }
                    }
                }
            }

            return outcome
        }

        // Fetches when nothing is active, when the state is provisional, or when the config is
        // older than its interval. Otherwise it only re-registers the periodic refresh from
        // lastFetchedAt.
        suspend fun refreshIfStale() {
            mutex.lock()
            try {
                val snapshot = state.value
                val active = snapshot.config

                if (active == null) {
                    fetchConfig()
                    return
                }

                val refreshInterval = active.refreshInterval
                // A missing interval falls back to 3600000 ms, the same hour as
                // DEFAULT_REFRESH_INTERVAL.
                val intervalMs = refreshInterval?.inWholeMilliseconds ?: 3600000L
                val last = active.lastFetchedAt
                // Example: lastFetchedAt 1000 with no interval is stale once the clock passes
                // 3601000; exactly 3601000 still counts as fresh.
                val stale = (json.invoke() > last + intervalMs)

                if (!snapshot.isProvisional && !stale) {
                    scheduler.schedulePeriodicRefresh(
                        last,
                        refreshInterval ?: DEFAULT_REFRESH_INTERVAL,
                        appContext,
                    )
                    return
                }

                fetchConfig()
            } finally {
                mutex.unlock()
            }
        }

        // Null clears both flows with source NONE and touches neither storage nor scheduling. A
        // non-null config is published first, then stamped, cached and written to
        // a11AdsConfig.json, so state updates even when the file write fails.
        override fun setConfig(newConfig: com.elvelin.mediation.config.A11Config?) {
            log("setConfig(non-null=${newConfig != null}) - Entry")
            logger.info("[ConfigService] setConfig($newConfig)")
            if (newConfig == null) {
                applyConfig(null, ConfigSource.NONE)
            } else {
                applyConfig(newConfig, ConfigSource.REMOTE)
                val cache = persistence as ConfigCache
                // Any persistence failure is logged and swallowed; the variant preference and
                // scheduling below still run.
                runCatching {
                    newConfig.sdkVersion = "3.3.0"
                    newConfig.appVersion = cache.versionProvider.appVersion
                    cache.cachedConfig = newConfig
                    val file = File(cache.context.filesDir, "a11AdsConfig.json")
                    file.parentFile?.mkdirs()
                    val serialized = JsonSerializer.get().moshi.adapter(A11Config::class.java).toJson(newConfig)
                    FileOutputStream(file).use { stream ->
                        stream.write(serialized.toByteArray(Charsets.UTF_8))
                    }
                }.onFailure { error ->
                    Logger2.sdkLogger.error("A11ConfigPersistence.save failed $newConfig: ${error.message}", error)
                }
                // Stores the variant for the next fetch; a null variant removes the key rather
                // than leaving an older one behind.
                val prefs = (variantStore as PrefsStore).prefs.get()
                prefs.edit {
                    val variant = newConfig.variant
                    if (variant == null) {
                        remove("A11ConfigVariantStore.variant")
                    } else {
                        putString("A11ConfigVariantStore.variant", variant)
                    }
                }
                // Schedules the periodic refresh from the config's own lastFetchedAt, defaulting
                // the interval to one hour.
                val refreshInterval = newConfig.refreshInterval
                scheduler.schedulePeriodicRefresh(
                    newConfig.lastFetchedAt,
                    refreshInterval ?: DEFAULT_REFRESH_INTERVAL,
                    appContext,
                )
            }
            log("setConfig - Exit")
        }

        // Only STATIC marks the state provisional, which refreshIfStale treats as needing a fetch;
        // REMOTE and NONE do not.
        private fun applyConfig(
            config: com.elvelin.mediation.config.A11Config?,
            m: ConfigSource,
        ) {
            val provisional = (m == ConfigSource.STATIC)
            logger.info("[ConfigService] Setting config: mainConfig $config")
            mutableConfig.value = config
            mutableState.value =
                ConfigState(
                    config = config,
                    source = m,
                    isProvisional = provisional,
                )
            log("Active config: source=$m, provisional=$provisional, variant=${config?.variant}")
        }
    }
