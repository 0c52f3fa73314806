package app.bratazo

import dagger.Lazy
import app.cache2.CacheException as CacheParseException
import app.cache2.TaskExecutor as ConnectionInfo
import app.cache2.fetchWithCache

internal class PromotionLoader(
    private val api: Lazy<PromotionApi>,
    private val parser: ConnectionInfo,
) {
    /**
     * Only CacheParseException is swallowed; any other failure reaches the caller.
     */
    internal suspend fun loadPromotion(link: String) {
        try {
            // The request's settings block was missing from the tree; the default cache settings apply.
            fetchWithCache(parser, Unit::class.java) { api.get().fetchPromotion(link) }
        } catch (e: CacheParseException) {
            // a failed promotion request is ignored
        }
    }

    /**
     * Links load one after another, and an error that escapes stops the remaining links.
     */
    suspend fun loadPromotions(links: List<String>) = links.forEach { loadPromotion(it) }
}
