/*
 * Prepares the activity's audio player, then clears the stored audio job reference.
 */
package app.splash

import com.ixtenix.felis.publisher.core.BaseSplashActivity

class SplashPrepareAudio(private val activity: BaseSplashActivity) {
    suspend operator fun invoke() {
        activity.prepareAudioPlayer()
        activity.audioJob = null
    }
}
