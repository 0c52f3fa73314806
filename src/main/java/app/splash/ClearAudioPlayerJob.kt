/*
 * Runs the activity's audio-player preparation, then clears its audio job so AwaitLoaderJob no
 * longer waits on it.
 */
package app.splash

import com.ixtenix.felis.publisher.core.BaseSplashActivity

class ClearAudioPlayerJob(private val activity: BaseSplashActivity) {

    suspend operator fun invoke() {
        activity.prepareAudioPlayer()
        activity.audioJob = null
    }
}
