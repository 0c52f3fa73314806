/*
 * Coroutine block that calls setNewsReady with the given forced flag, unless the manager's auto
 * news provider reports news as blocked; in that case it does nothing.
 */
package app.promo.news

import com.ixtenix.engine.promo.PromoNewsManager

import kotlinx.coroutines.CoroutineScope

class PromoNewsReadyCoroutine(
    val manager: PromoNewsManager,
    val forced: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val newsProvider = manager.ads.autoNews
        val blocked: Boolean = newsProvider.isNewsBlocked()
        if (!blocked) {
            manager.setNewsReady(forced)
        }
    }
}
