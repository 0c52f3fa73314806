/*
 * Builds a lazy log line for a failed overlap check. It reads subject.element when it is invoked,
 * which may then be an ancestor of the view that was first checked.
 */
package viewability

import android.view.View

import kotlin.jvm.internal.Ref

class OverlapCoverMessage(private val overlap: Float, private val metric: OverlapMetric, private val subject: Ref.ObjectRef<View>, private val overlapping: View) : () -> Any? {
    override fun invoke(): Any = "Check failed: view is covered by another view (" + overlap + "% / " + metric.maxOverlap + "%) - " +
            subject.element + ", overlapping view - " + overlapping + ")"
}
