/*
 * Starts the activity's animation, then clears the stored animation job reference.
 */
package app.splash

import com.ixtenix.felis.publisher.core.BaseSplashActivity

class SplashStartAnimation(private val activity: BaseSplashActivity) {
    suspend operator fun invoke() {
        activity.startAnimation()
        activity.animationJob = null
    }
}
