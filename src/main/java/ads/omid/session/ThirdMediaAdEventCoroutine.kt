/*
 * Packs the third-quartile media signal into a suspend function over a CoroutineScope so it can be
 * launched; the scope argument is not used.
 */
package ads.omid.session

import com.iab.omid.library.aurion11.adsession.media.MediaEvents
import kotlinx.coroutines.CoroutineScope

internal class ThirdMediaAdEventCoroutine(
    private val manager: OmAdSessionManager,
    private val events: MediaEvents,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.thirdMediaAdEvent(events)
    }
}
