/*
 * Runs the splash sequence once per activity, and any later call goes straight to the next screen.
 * With no animation resource it shows the next screen after two seconds. Otherwise it loads the
 * animation, attaches the splash helper and waits briefly for audio before playing.
 */
package app.splash

import com.ixtenix.felis.publisher.core.BaseSplashActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class SplashLifecycleJob(private val activity: BaseSplashActivity) {

    suspend operator fun invoke() {
        if (activity.initialized) {
            activity.startNextScreen()
            return
        }

        activity.initialized = true
        if (activity.animationResId <= 0) {
            delay(2000L)
            activity.startNextScreen()
        } else {
            activity.animationView.setAnimation(activity.animationResId)

            val helper = activity.splashHelper
            activity.animationView.addAnimatorListener(helper)

            // If the audio job is still running after one second, the timeout returns null and the
            // animation plays anyway.
            withTimeoutOrNull(1000L) { AwaitLoaderJob(activity)() }

            // start animation
            activity.animationView.playAnimation()
        }
    }
}
