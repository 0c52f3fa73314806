/*
 * Clears the progress bar's animator reference when its animation ends, leaving the other three
 * callbacks empty.
 */
package ui.progress

import android.animation.Animator
import com.ixtenix.felis.loadingscreen.core.ui.ProgressBarView

/**
 * An [Animator.AnimatorListener] that sets [ProgressBarView.progressAnimator] to
 * null on animation end.
 */
class ProgressBarAnimatorListener(private val progressBar: ProgressBarView) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // Android also calls onAnimationEnd after a cancel, so the reference is cleared whether
        // the animation finishes or is cancelled.
        progressBar.progressAnimator = null
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
