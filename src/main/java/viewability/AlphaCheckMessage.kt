package viewability

import android.view.View

/**
 * Kind 0 expects a GeometryMetric and any other kind a VisibilityMetric; a mismatched metric
 * throws ClassCastException.
 */
class AlphaCheckMessage(private val alpha: Float, private val metric: ViewMetric, private val view: View, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return "Check failed: view alpha (" + alpha + "), must be more then " +
                    (metric as GeometryMetric).minAlpha + " - " + view

            else -> return "Check failed: view not completely visible (" + alpha + "%), must be more then " +
                    (metric as VisibilityMetric).minVisiblePercent + "% - " + view
        }
    }
}
