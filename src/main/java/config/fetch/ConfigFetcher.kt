package config.fetch

import ads.error.LoadOutcome
import kotlinx.coroutines.flow.SharedFlow

/**
 * Loads the remote config; calls made while a fetch runs share its outcome.
 */
interface ConfigFetcher {
    suspend fun fetchConfig(policy: FetchPolicy = FetchPolicy(), variant: String? = null): LoadOutcome

    val events: SharedFlow<FetchEvent>
}
