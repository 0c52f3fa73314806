/*
 * Forwards Animator start, end and cancel events to different handlers depending on kind. Kind 0
 * keeps an AnimatedChange's runningAnimators list up to date and removes the animator from a
 * SimpleMap when it ends. Kind 1 passes each lifecycle event on to the stored object. Kinds 2 and
 * 3 act on a view at end and at start. Any event that has no branch for its kind falls through to
 * the adapter's default.
 */
package app.events

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.view.d0_2
import androidx.core.view.h0_2
import androidx.core.view.l0_2

import collections.SimpleMap

import java.lang.ref.WeakReference

// One listener for several animations; `kind` selects which one the stored arguments belong to.
class AnimatorCallback(
    val kind: Int,
    first: Any?,
    second: Any?,
) : AnimatorListenerAdapter() {

    /**
     * Both slots are untyped, and each handler casts them according to kind. A kind paired with
     * the wrong arguments therefore fails with ClassCastException only when the matching event
     * fires.
     */
    val first: Any? = first
    val second: Any? = second



    /**
     * Builds kind 0 with map in first and change in second, which is the order the kind 0 casts
     * expect.
     */
    constructor(change: AnimatedChange, map: SimpleMap) : this(0, map, change)

    override fun onAnimationCancel(animator: Animator) {
        when (this.kind) {
            1 -> (this.first as d0_2).b()
            else -> super.onAnimationCancel(animator)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (this.kind) {
            // This removes what onAnimationStart added for kind 0. Kind 0 has no cancel branch,
            // but Android still calls onAnimationEnd after a cancel, so the cleanup also runs for
            // cancelled animators.
            0 -> {
                (this.first as SimpleMap).remove(animator)
                (this.second as AnimatedChange).runningAnimators.remove(animator)
            }
            1 -> (this.first as d0_2).c()
            2 -> {
                val displayMode: l0_2 = this.first as l0_2
                displayMode.a.e(1.0f)
                h0_2.f(this.second as View, displayMode)
            }
            else -> super.onAnimationEnd(animator)
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (this.kind) {
            0 -> (this.second as AnimatedChange).runningAnimators.add(animator)
            1 -> (this.first as d0_2).a()
            3 -> {
                // The view is held weakly, so this listener does not keep it alive. If the view
                // has already been collected, the background change is skipped.
                val view = (this.first as WeakReference<*>).get() as View?
                if (view != null) {
                    view.background = this.second as Drawable
                }
            }
            else -> super.onAnimationStart(animator)
        }
    }
}
