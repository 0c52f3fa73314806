package app.promo.news

import ads.callbacks.AdCallbackHandler
import app.remoteconfig.AnalyticsHolder

/**
 * The news state at each config change: whether the promo news controller's auto news have a request ready
 * (nothing before the controller is built).
 */
class NewsStateCollector : suspend (AnalyticsHolder) -> Any? {

    override suspend fun invoke(state: AnalyticsHolder): Any? {
        return AdCallbackHandler.sharedDelegate?.autoNews?.ready
    }
}
