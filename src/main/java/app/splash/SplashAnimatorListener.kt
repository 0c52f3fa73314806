/*
 * Ties the activity's splash animation to its media player. Starting the animation starts
 * playback, and ending it opens the next screen. Cancelling it mutes the player, releases it on
 * the single-dispatcher scope and detaches this listener.
 */
package app.splash

import android.animation.Animator
import com.ixtenix.felis.publisher.core.BaseSplashActivity
import kotlinx.coroutines.launch

class SplashAnimatorListener(
    private val activity: BaseSplashActivity,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        activity.mediaPlayer?.start()
    }

    override fun onAnimationEnd(animation: Animator) {
        activity.startNextScreen()
    }

    override fun onAnimationCancel(animation: Animator) {
        activity.mediaPlayer?.let {
            it.setVolume(0f, 0f)
            activity.singleDispatcherScope.launch {
                it.release()
            }
        }
        activity.animationView.removeAnimatorListener(this)
    }

    override fun onAnimationRepeat(animation: Animator) = Unit
}
