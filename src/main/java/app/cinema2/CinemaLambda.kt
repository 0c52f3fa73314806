/*
 * Groups the no-argument callbacks of a CinemaFragment and picks one by kind. They cover
 * completion tracking, the IAP finish, building and obtaining the CinemaDataSourceFactory,
 * refreshing the wake lock, fetching the VideoGalleryComponent, and ad-state queries. Kind 5
 * obtains the factory through a ViewModelProvider whose LambdaViewModelFactory wraps kind 2. As a
 * result, construction with repository and connectivity observer happens through that provider.
 * Kinds 6 to 8 return Booleans, and the others return Unit or an object.
 */
package app.cinema2

import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import app.ads7.AdsComponent
import app.ads7.VideoGalleryComponent
import app.ui.viewmodel.LambdaViewModelFactory
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import tracking.TrackEvent

internal class CinemaLambda(
    private val self: CinemaFragment,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                val galleryTracker = self.galleryTracker
                // Completion is reported only when a tracker exists, playback is in STATE_ENDED,
                // and completionTracked is still false.
                if (galleryTracker != null &&
                    galleryTracker.player.playbackState == Player.STATE_ENDED &&
                    !galleryTracker.completionTracked
                ) {
                    galleryTracker.trackCompletion()
                }
                Unit
            }
            1 -> {
                self.onVideoFinished(self.tracker.eventData(TrackEvent.Iap))
                Unit
            }
            2 -> {
                // Casts the component to AdsComponent, so a component of another type throws
                // ClassCastException.
                val adsComponent = self.component.value as AdsComponent
                CinemaDataSourceFactory(
                    adsComponent.repositoryProvider.get(),
                    adsComponent.settings.connectivityObserver(),
                )
            }
            3 -> {
                self.screenWakeLock?.updateKeepScreenOn()
                Unit
            }
            4 -> {
                val activity = self.requireActivity()
                // Passes the holder a creator lambda that builds the component from the same
                // activity.
                VideoGalleryComponent.instanceHolder.get(activity) { VideoGalleryComponent.create(activity) }
            }
            5 -> ViewModelProvider(self, LambdaViewModelFactory(CinemaLambda(self, 2)))[CinemaDataSourceFactory::class]
            6 -> self.playerView.isAdPlaying
            // A missing controller or ad controller counts as not playing because of the == true
            // comparison.
            7 -> self.playbackController?.adController?.isAdPlaying() == true
            else -> self.playbackController?.adController?.isAdPaused() == true
        }
}
