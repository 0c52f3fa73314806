package ads.schedule

import S9.c_2
import com.google.ads.interactivemedia.v3.impl.D_2
import com.google.ads.interactivemedia.v3.impl.U_2

/**
 * Listener for ad errors emitted by the managed [U_2].
 */
class AdErrorListener(
    val imaAdController: ImaAdController,
    private val requestId: Int,
    private val session: U_2?,
) : c_2 {
    override fun b(error: D_2) {
        // Throws if the listener was created with a null session.
        val current = session!!
        // stopped is set in release, so errors after teardown are dropped.
        if (!imaAdController.stopped &&
            imaAdController.requestCounter == requestId &&
            imaAdController.adsManager === current
        ) {
            // Errors from an older, already destroyed ad request are swallowed
            // so they cannot suppress failures from the new request.
            imaAdController.b(error)
        }
    }
}
