package app.promo.news

import app.remoteconfig.AnalyticsHolder
import app.remoteconfig.ConfigRepository
import news.isNewsReady

/**
 * state must be the config repository, or the cast throws.
 */
class NewsStateCollector : suspend (AnalyticsHolder) -> Any? {

    override suspend fun invoke(state: AnalyticsHolder): Any? {
        return (state as ConfigRepository).isNewsReady()
    }
}
