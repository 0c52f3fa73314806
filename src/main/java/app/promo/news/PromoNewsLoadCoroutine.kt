/*
 * Coroutine block that runs the controller's news-button refresh and nothing else.
 */
package app.promo.news

import kotlinx.coroutines.CoroutineScope

class PromoNewsLoadCoroutine(val owner: PromoNewsController) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.updateNewsButtons()
    }
}
