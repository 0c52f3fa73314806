/*
 * Decides whether enough of a view is on screen. When v_2.D(scope) gives 0, check needs four
 * things in turn: a visible global rect, a visible share of at least minVisiblePercent, a root
 * found by ViewUtils.findRootView, and an intersection between the visible rects of the view and
 * of that root. The first step that fails logs a lazy message and returns false. Results 1 and 2
 * log a not-supported warning and pass, and any other result passes.
 */
package viewability

import android.graphics.Rect
import android.view.View

import dramerex.v_2
import checks.Preconditions
import core.ViewUtils
import util.logging.TaggedLogger
import util.logging.info
import util.logging.warnMessage
import viewchecks.ViewMessage

/**
 * Specifies visibility checks for the view.
 */
class VisibilityMetric(
    /**
     * The aspect of a view's visibility to check.
     */
    val scope: Int,
    /**
     * The minimum visibility percentage threshold, defining the notion of being 'visible'.
     */
    val minVisiblePercent: Float
) : ViewMetric {

    init
    {
        Preconditions.checkParameter(scope, "scope")
    }

    override fun check(view: View): Boolean {
        when (v_2.D(scope)) {
            0 -> {
                val viewBounds = Rect()
                // getGlobalVisibleRect returns false when no part of the view is visible, so the
                // percentage below is computed only from real visible bounds.
                if (!view.getGlobalVisibleRect(viewBounds)) {
                    visibilityMetric.info(
                        message = ViewMessage(
                            view,
                            6
                        )
                    )
                    return false
                }
                val area = viewBounds.width() * viewBounds.height()
                val viewArea = view.width * view.height
                // For example, a 200x100 view that is 200x50 visible gives 10000 / 20000 * 100 =
                // 50%, in float math.
                val percentVisible = area.toFloat() / viewArea.toFloat() * 100.0f
                if (percentVisible < minVisiblePercent) {
                    visibilityMetric.info(
                        message = AlphaCheckMessage(
                            percentVisible,
                            this,
                            view,
                            1
                        )
                    )
                    return false
                }
                val root = ViewUtils.findRootView(view)
                if (root == null) {
                    visibilityMetric.info(
                        message = ViewMessage(
                            view,
                            7
                        )
                    )
                    return false
                }
                val rootBounds = Rect()
                // The boolean result is not used here; only the bounds written into rootBounds
                // feed the intersection test.
                root.getGlobalVisibleRect(rootBounds)
                if (!Rect.intersects(viewBounds, rootBounds)) {
                    visibilityMetric.info(
                        message = ViewMessage(
                            view,
                            8
                        )
                    )
                    return false
                }
            }
            1 -> {
                visibilityMetric.warnMessage(
                    message = VisibilityScopeMessage(
                        this,
                        0
                    )
                )
                return true
            }
            2 -> {
                visibilityMetric.warnMessage(
                    message = VisibilityScopeMessage(
                        this,
                        1
                    )
                )
                return true
            }
        }
        // This point is reached when all four steps pass, or for a scope result that has no
        // branch.
        return true
    }

    companion object {

        /**
         * [TaggedLogger] with a "VisibilityMetric" tag.
         */
        private val visibilityMetric = TaggedLogger("VisibilityMetric")
    }
}
