/*
 * Packs a volume-change signal for fixed events and volume into a suspend function over a
 * CoroutineScope; the scope argument is unused.
 */
package ads.omid.session

import com.iab.omid.library.aurion11.adsession.media.MediaEvents
import kotlinx.coroutines.CoroutineScope

internal class VolumeMediaAdEventCoroutine(
    private val manager: OmAdSessionManager,
    private val events: MediaEvents,
    private val volume: Float,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.volumeMediaAdEvent(events, volume)
    }
}
