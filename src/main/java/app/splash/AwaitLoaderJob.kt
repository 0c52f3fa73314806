/*
 * Suspends until the activity's audio job completes, or returns at once when no audio job is set.
 */
package app.splash

import com.ixtenix.felis.publisher.core.BaseSplashActivity

class AwaitLoaderJob(private val activity: BaseSplashActivity) {

    suspend operator fun invoke() = activity.audioJob?.join()
}
