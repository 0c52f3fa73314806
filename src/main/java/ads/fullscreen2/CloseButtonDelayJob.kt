/*
 * Builds a coroutine body that first waits out an optional delay through delayWhile, keyed on the
 * activity's visibility, and then shows the close button. A null delay means no wait.
 */
package ads.fullscreen2

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import coroutineutils.delayWhile
import kotlinx.coroutines.CoroutineScope
import kotlin.time.Duration

internal fun closeButtonDelayJob(
    delay: Duration?,
    activity: FullscreenRendererActivity,
    skipAction: (() -> Unit)?
): suspend CoroutineScope.() -> Unit = {
    delay?.let { safeDelay ->
        delayWhile({ activity.state.isVisible }, safeDelay)
    }
    activity.showCloseButtonWithSkipAction(
        if (activity.state.isVisible && !activity.state.ad.canFinish()) {
            // Chosen only while the ad is visible and cannot finish yet.
            skipAction
        } else {
            // Hidden or finishable ads get no skip action.
            null
        })
}
