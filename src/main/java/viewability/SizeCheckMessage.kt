/*
 * Builds a lazy failure line for the GeometryMetric size checks. Kind 0 reports the width against
 * minWidth, and any other kind reports the height against minHeight, with the size given in
 * rounded dp.
 */
package viewability

import android.view.View

class SizeCheckMessage(private val size: Int, private val metric: GeometryMetric, private val view: View, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return "Check failed: view width (" + size + "), must be more then " + metric.minWidth + " - " + view
            else -> return "Check failed: view height (" + size + "), must be more then " + metric.minHeight + " - " + view
        }
    }
}
