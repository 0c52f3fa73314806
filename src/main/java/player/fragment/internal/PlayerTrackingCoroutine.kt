/*
 * Waits for the interstitial manager's pending deferred, if there is one. Once the view lifecycle
 * is resumed, it tracks the player screen, loads the media and passes the config to the playback
 * controller.
 */
package player.fragment.internal

import androidx.lifecycle.withResumed
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker.Screen
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment

internal suspend fun trackPlayerCoroutine(fragment: PlayerFragment, config: PlayerConfigBundle) {
    fragment.interstitialAdManager().pendingDeferred?.await()
    fragment.viewLifecycleOwner.withResumed {
        val tracker = fragment.tracker()
        fragment.input
        tracker.trackScreen(Screen.Player)
        val view = fragment.playerView
        view.loadMedia(config.playerConfig, fragment.input)
        fragment.playbackController?.setConfig(config.playerConfig)
        // The loading indicator is shown only while the view model reports that it is enabled.
        if (fragment.viewModel.isEnabled()) {
            fragment.showLoading(true)
        }
    }
}
