package app.splash

import com.ixtenix.felis.publisher.core.BaseSplashActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class SplashFlow(private val activity: BaseSplashActivity) {
    suspend operator fun invoke() {
        // A repeat run skips all setup and goes straight to the next screen.
        if (activity.hasStarted) {
            activity.launchNextScreen()
            return
        }

        activity.hasStarted = true

        // A zero or negative resource id means there is no animation to play.
        if (activity.animationResId <= 0) {
            // No animation: keep the splash visible briefly before moving on
            delay(2000)
            activity.launchNextScreen()
            return
        }

        activity.animationView.setAnimation(activity.animationResId)
        activity.animationView.also { it.addAnimatorListener(activity.startupCoordinator) }

        // Give the audio preparation up to a second before playback starts
        withTimeoutOrNull(1000) {
            SplashAwaitPending(activity).invoke()
        }

        activity.animationView.playAnimation()
    }
}
