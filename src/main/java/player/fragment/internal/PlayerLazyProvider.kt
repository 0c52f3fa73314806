/*
 * Acts as one callable whose kind picks a fragment query or action: it checks for an ad break or a
 * playing ad, cancels the pending job, builds the gallery view model, reports completion,
 * refreshes keep-screen-on, or by default reads the view's ad-playing flag. Other classes pass
 * instances of it as callbacks.
 */
package player.fragment.internal

import androidx.lifecycle.ViewModelProvider
import app.ads7.AdsComponent
import app.player.PlaylistRepository
import com.google.ads.interactivemedia.v3.impl.e_2
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import viewmodel.CallbackViewModelFactory

internal class PlayerLazyProvider(
    private val fragment: PlayerFragment,
    private val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val controller = fragment.playbackController
                // Kinds 0 and 1 return false while no playback controller exists.
                return controller != null && controller.adManager.hasAdBreak()
            }
            1 -> {
                val controller = fragment.playbackController
                return controller != null && controller.adManager.isAdPlaying()
            }
            2 -> {
                val job = fragment.pendingJob
                job?.cancel()
                return Unit
            }
            3 -> {
                // The factory calls back into kind 4, so ViewModelProvider builds a new view model
                // only when none is stored for this fragment.
                val factoryCallback = PlayerLazyProvider(fragment, 4)
                val factory = CallbackViewModelFactory(factoryCallback)
                return ViewModelProvider(fragment, factory).get(GalleryViewModel::class)
            }
            4 -> {
                val component = fragment.adsComponent() as AdsComponent
                val repository = component.managerProvider.get() as PlaylistRepository
                val connectivity = component.settings.connectivityObserver()
                e_2.g(connectivity)
                return GalleryViewModel(repository, connectivity)
            }
            5 -> {
                val tracker = fragment.galleryTracker
                // Completion is reported only for a tracker whose player state is 4 and which has
                // not already sent it.
                if (tracker != null && tracker.player.playbackState == 4 && !tracker.completeSent) {
                    tracker.reportComplete()
                }
                return Unit
            }
            6 -> {
                val wakeLock = fragment.screenWakeLock
                wakeLock?.updateKeepScreenOn()
                return Unit
            }
            else -> {
                // Any kind above 6, such as the 7 used for the wake lock, lands here.
                return fragment.playerView.isAdPlaying
            }
        }
    }
}
