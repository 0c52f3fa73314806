/*
 * Decides whether a view is drawn over too much by later siblings of the view itself or of its
 * ancestors. When v_2.D(scope) gives 0, check walks up the hierarchy. At each ViewGroup it scans
 * the children after the current subject, then moves the subject up one level until the root is
 * reached. Results 1 and 2 log a not-supported warning and pass, and any other result passes
 * without logging. Each failure logs a lazy message object and returns false.
 */
package viewability

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import kotlin.jvm.internal.Ref

import dramerex.v_2
import app.ui.ruler.DispatchingLambda
import checks.Preconditions
import core.ViewUtils
import util.logging.TaggedLogger
import util.logging.info
import util.logging.warnMessage

/**
 * Checks that the view is not covered too much by views drawn above it.
 */
class OverlapMetric(
    val scope: Int,
    gestureMinOverlap: Float
) : ViewMetric {
    /**
     * For example, a gestureMinOverlap of 30 gives a maxOverlap of 70, and a view then fails once
     * one sibling leaves less than 70% of it uncovered.
     */
    val maxOverlap: Float = 100.0f - gestureMinOverlap

    companion object {
        /**
         * [TaggedLogger] with a "OverlapMetric" tag.
         */
        private val overlapMetric = TaggedLogger("OverlapMetric")
    }

    init
    {
        // The scope is passed through Preconditions.checkParameter once, when the metric is built,
        // before any check can run.
        Preconditions.checkParameter(scope, "scope")
    }

    override fun check(view: View): Boolean {
        // A Ref holder lets the walk reassign the subject while the message objects keep the same
        // holder and read its current element when they are invoked later.
        val subject = Ref.ObjectRef<View>()
        subject.element = view

        when (v_2.D(scope)) {
            0 -> {
                val subjectBounds = Rect()
                // A view with no visible part fails at once. Otherwise subjectBounds is filled
                // here and stays fixed for every later intersection test, even after the subject
                // moves up.
                if (!subject.element!!.getGlobalVisibleRect(subjectBounds)) {
                    overlapMetric.info(
                        message = DispatchingLambda(
                            subject,
                            3
                        )
                    )
                    return false
                }
                val root = subject.element!!.rootView
                // If the root view is not a ViewGroup this is null, and the walk then ends only
                // when a parent is no longer a ViewGroup.
                val rootViewGroup = root as? ViewGroup

                // Walk up the hierarchy, checking siblings drawn after the current view
                var parent = subject.element!!.parent as? ViewGroup
                while (parent != null) {
                    val index = parent.indexOfChild(subject.element!!)
                    // Only children after the subject's index are checked, since they are drawn
                    // above it; earlier siblings are skipped.
                    for (i in index + 1 until parent.childCount) {
                        val overlapping = parent.getChildAt(i)
                        // The value 0 is View.VISIBLE, so siblings that are invisible or gone are
                        // never counted.
                        if (overlapping.visibility == 0) {
                            val overlappingBounds = ViewUtils.globalBounds(overlapping)
                            if (Rect.intersects(subjectBounds, overlappingBounds)) {
                                val width = subjectBounds.width()
                                val subjectArea = subjectBounds.height() * width
                                // Percentage of the view left uncovered by the overlapping view
                                val uncovered: Float
                                // A zero area counts as 0% uncovered, which fails whenever
                                // maxOverlap is positive.
                                if (subjectArea == 0) {
                                    uncovered = 0.0f
                                } else {
                                    val right = Math.min(subjectBounds.right, overlappingBounds.right)
                                    val left = Math.max(subjectBounds.left, overlappingBounds.left)
                                    val bottom = Math.min(subjectBounds.bottom, overlappingBounds.bottom)
                                    val top = Math.max(subjectBounds.top, overlappingBounds.top)
                                    val overlapWidth = Math.max(0, right - left)
                                    // For example, a 100x100 subject at 0,0 and a sibling spanning
                                    // 50,0 to 150,100 overlap by 50x100 = 5000, so uncovered =
                                    // (10000 - 5000) / 10000 * 100 = 50%.
                                    uncovered = (subjectArea - Math.max(0, bottom - top) * overlapWidth).toFloat() / subjectArea * 100.0f
                                }
                                // Each sibling is judged on its own, so coverage from several
                                // siblings is never added together.
                                if (uncovered < maxOverlap) {
                                    overlapMetric.info(
                                        message = OverlapCoverMessage(
                                            uncovered,
                                            this,
                                            subject,
                                            overlapping
                                        )
                                    )
                                    return false
                                }
                            }
                        }
                    }

                    val parentViewGroup = parent
                    // Reaching the root ends the loop. Otherwise the parent becomes the subject,
                    // so the next pass checks the siblings drawn after it.
                    if (parentViewGroup !== rootViewGroup) {
                        subject.element = parentViewGroup
                        parent = parentViewGroup.parent as? ViewGroup
                    } else {
                        parent = null
                    }
                }
            }
            1 -> {
                overlapMetric.warnMessage(
                    message = OverlapScopeMessage(
                        this,
                        0
                    )
                )
                return true
            }
            2 -> {
                overlapMetric.warnMessage(
                    message = OverlapScopeMessage(
                        this,
                        1
                    )
                )
                return true
            }
        }
        // A check passes when no sibling fails during the walk, and also for any scope result that
        // has no branch.
        return true
    }


}
