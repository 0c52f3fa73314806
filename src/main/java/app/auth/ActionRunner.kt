package app.auth

import app.screen.GameScreenController
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.controllers.PublisherCallbacks
import com.inmobi.media.em_2
import kotlinx.coroutines.CancellableContinuation
import org.xmlpull.v1.XmlPullParser

/**
 * Deferred action selected by [kind]:
 *  - 0: retries the authentication initialization
 *  - 1: InMobi banner callback
 *  - 2: InMobi XML parsing callback
 *  - else: navigates the game screen
 */
class ActionRunner(
    val target: Any?,
    val enabled: Boolean,
    val action: Any?,
    val kind: Int,
) : () -> Any? {

    /**
     * Banner callbacks always get kind 1, with the callbacks stored as action.
     */
    constructor(banner: InMobiBanner, callbacks: PublisherCallbacks, enabled: Boolean) :
        this(banner, enabled, callbacks, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            // The same continuation and flag are passed back, so a retry resumes the caller that
            // is still waiting.
            0 -> {
                (target as AuthController).ensureInitializeSuccessInternal(
                    enabled,
                    action as CancellableContinuation<Unit>
                )
                Unit
            }
            1 -> InMobiBanner.a(target as InMobiBanner, action as PublisherCallbacks, enabled)
            2 -> em_2.a(target as XmlPullParser, enabled, action as em_2)
            else -> {
                val screen = target as GameScreenController
                val overlay = screen.overlay
                // The overlay is marked dismissed only when enabled. The destination is posted
                // only when non-null, and navigation runs in every case.
                if (overlay != null && enabled) {
                    overlay.dismissed = true
                }
                val destination = action as Int?
                if (destination != null) {
                    screen.events.post(destination)
                }
                screen.navController.b(2131362272, null)
                Unit
            }
        }
    }
}
