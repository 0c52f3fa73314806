package viewability

import android.view.View

import util.logging.TaggedLogger
import util.logging.info
import viewchecks.ViewMessage

/**
 * Specifies lifecycle statuses checks.
 */
class LifecycleMetric(
    /**
     * The list of [LifecycleState] supported by this configuration
     */
    val states: List<LifecycleState>
) : ViewMetric {

    /**
     * Only HAS_WINDOW_FOCUS is enforced; other states in the list, or an empty list, always pass.
     */
    override fun check(view: View): Boolean {
        if (states.contains(LifecycleState.HAS_WINDOW_FOCUS) && !view.hasWindowFocus()) {
            lifecycleMetric.info(
                message = ViewMessage(
                    view,
                    5
                )
            )
            return false
        }

        return true
    }

    companion object {

        /**
         * [TaggedLogger] with a "LifecycleMetric" tag.
         */
        private val lifecycleMetric = TaggedLogger("LifecycleMetric")
    }
}
