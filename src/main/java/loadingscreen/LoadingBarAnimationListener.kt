/*
 * Clears the progress bar's progressAnimator when its animation ends, so the bar no longer holds a
 * finished animator; the other animation events do nothing.
 */
package loadingscreen

import android.animation.Animator
import com.ixtenix.felis.loadingscreen.core.ui.ProgressBarView

class LoadingBarAnimationListener(val progressBar: ProgressBarView) :
    Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        // Android also calls onAnimationEnd after a cancel, so the reference is cleared in that
        // case as well.
        progressBar.progressAnimator = null
    }

    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}
}
