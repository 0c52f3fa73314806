package viewability

import android.view.View

import display.DisplayUtils
import util.logging.TaggedLogger
import util.logging.info
import viewchecks.ViewMessage

/**
 * Specifies checks for view geometry, such as visibility, shown status, size, and alpha.
 */
class GeometryMetric(
    /**
     * Specifies whether the [View.isShown] property is required.
     */
    val requireShown: Boolean,
    /**
     * Specifies the minimum view alpha, uses [View.getAlpha].
     */
    val minAlpha: Float?,
    /**
     * Specifies the minimum view width, uses [View.getWidth].
     */
    val minWidth: Float?,
    /**
     * Specifies the minimum view height, uses [View.getHeight].
     */
    val minHeight: Float?
) : ViewMetric {
    /**
     * Checks run in order and stop at the first failure, which is logged; a null threshold skips
     * its check.
     */
    override fun check(view: View): Boolean {
        if (requireShown && !view.isShown) {
            geometryMetric.info(
                message = ViewMessage(
                    view,
                    4
                )
            )
            return false
        }

        val alpha = view.alpha
        val minAlpha = this.minAlpha
        if (minAlpha != null && alpha < minAlpha) {
            geometryMetric.info(
                message = AlphaCheckMessage(
                    alpha,
                    this,
                    view,
                    0
                )
            )
            return false
        }

        // Sizes are compared in dp, rounded to the nearest whole value
        val context = view.context
        val width = view.width
        val density = DisplayUtils.density(context)
        // Adding 0.5 before truncating rounds half up, e.g. 301px at density 2.0 gives 150.5 + 0.5
        // = 151 dp.
        val viewWidthDips = (width / density + 0.5f).toInt()
        val minWidth = this.minWidth
        // The width must reach minWidth; a view exactly at the minimum passes.
        if (minWidth != null && viewWidthDips < minWidth) {
            geometryMetric.info(
                message = SizeCheckMessage(
                    viewWidthDips,
                    this,
                    view,
                    0
                )
            )
            return false
        }

        // Height uses the same rounding as width.
        val viewHeightDips = (view.height / DisplayUtils.density(view.context) + 0.5f).toInt()
        val minHeight = this.minHeight
        if (minHeight != null && viewHeightDips < minHeight) {
            geometryMetric.info(
                message = SizeCheckMessage(
                    viewHeightDips,
                    this,
                    view,
                    1
                )
            )
            return false
        }

        return true
    }

    companion object {

        /**
         * [TaggedLogger] with a "GeometryMetric" tag.
         */
        private val geometryMetric = TaggedLogger("GeometryMetric")
    }

}
