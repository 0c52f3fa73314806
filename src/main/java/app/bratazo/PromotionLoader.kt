package app.bratazo

import dagger.Lazy
import cache.CacheParseException
import cache.ConnectionInfo
import network.execute

internal class PromotionLoader(
    private val api: Lazy<PromotionApi>,
    private val parser: ConnectionInfo,
) {
    /**
     * Only CacheParseException is swallowed; any other failure reaches the caller.
     */
    internal suspend fun loadPromotion(link: String) {
        try {
            val call = api.get().fetchPromotion(link)
            call.execute(parser, Unit::class.java, com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.d_2(20))
        } catch (e: CacheParseException) {
            // a failed promotion request is ignored
        }
    }

    /**
     * Links load one after another, and an error that escapes stops the remaining links.
     */
    suspend fun loadPromotions(links: List<String>) = links.forEach { loadPromotion(it) }
}
