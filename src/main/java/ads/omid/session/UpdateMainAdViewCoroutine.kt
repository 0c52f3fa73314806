/*
 * Packs main ad view registration into a suspend function over a CoroutineScope; the empty map it
 * passes means no friendly obstructions are added.
 */
package ads.omid.session

import android.view.View
import com.iab.omid.library.aurion11.adsession.AdSession
import kotlinx.coroutines.CoroutineScope

internal class UpdateMainAdViewCoroutine(
    private val manager: OmAdSessionManager,
    private val session: AdSession,
    private val view: View,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.updateMainAdView(session, view, emptyMap<Any?, Any?>())
    }
}
