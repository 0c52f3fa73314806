/*
 * Holds an activity and ad config; the companion flag starts false and is shared by every instance
 * in the process.
 */
package lanvitec

import androidx.fragment.app.FragmentActivity

import java.util.concurrent.atomic.AtomicBoolean

import config.AdConfig

internal class AdStartupController(
    private val activity: FragmentActivity,
    private val config: AdConfig
) {
    companion object {
        private val initialRequestStarted = AtomicBoolean(false)
    }
}
