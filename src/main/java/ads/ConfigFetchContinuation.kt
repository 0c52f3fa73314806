package ads

import app.remoteconfig.AnalyticsHolder
import app.remoteconfig.ConfigRepository

/**
 * Suspend function that tells a repository to fetch config.
 */
internal class ConfigFetchContinuation : suspend (AnalyticsHolder) -> Any? {
    /**
     * Tells [repository] to fetch config.
     */
    override suspend fun invoke(repository: AnalyticsHolder): Any? =
        (repository as ConfigRepository).fetchConfig()
}
