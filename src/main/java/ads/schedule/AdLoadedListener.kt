package ads.schedule

import S9.e_2
import com.google.ads.interactivemedia.v3.impl.E_2
import com.google.ads.interactivemedia.v3.impl.U_2

/**
 * Listener for ad events emitted by the managed [U_2].
 */
class AdLoadedListener(
    val imaAdController: ImaAdController,
    private val requestId: Int,
    private val session: U_2?,
) : e_2 {
    override fun a(adEvent: E_2) {
        // Throws if the listener was created with a null session.
        val current = session!!
        // stopped is set in release, so events after teardown are dropped.
        if (!imaAdController.stopped &&
            imaAdController.requestCounter == requestId &&
            imaAdController.adsManager === current
        ) {
            // Events from an older, already destroyed ad request are swallowed
            // so they cannot clobber the active manager's UI.
            imaAdController.a(adEvent)
        }
    }
}
