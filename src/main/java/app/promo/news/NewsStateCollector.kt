package app.promo.news

import newsstate.NewsStateSource
import newsstate.NewsStateStore

/**
 * state must be a NewsStateStore, or the cast throws.
 */
class NewsStateCollector : suspend (NewsStateSource) -> Any? {

    override suspend fun invoke(state: NewsStateSource): Any? {
        return (state as NewsStateStore).collectState()
    }
}
