/*
 * Suspends until the activity's audio job finishes, and returns at once when there is none.
 */
package app.splash

import com.ixtenix.felis.publisher.core.BaseSplashActivity

class SplashAwaitPending(private val activity: BaseSplashActivity) {
    suspend operator fun invoke() {
        activity.audioJob?.join()
    }
}
