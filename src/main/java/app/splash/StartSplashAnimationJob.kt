/*
 * Starts the activity's splash animation, then clears its animation job reference.
 */
package app.splash

import com.ixtenix.felis.publisher.core.BaseSplashActivity

class StartSplashAnimationJob(private val activity: BaseSplashActivity) {

    suspend operator fun invoke() {
        activity.startAnimation()
        activity.animationJob = null
    }
}
