/*
 * Handles player events by kind. Kind 0 plays the given media id. Kind 1 records a
 * Playlist-sourced start for the playlist and then plays the id. Any other kind treats the
 * argument as the new player: it tears down the old wake lock and tracker and builds fresh ones,
 * or leaves both null when the player is null.
 */
package player.fragment.internal

import ads.schedule.PlaybackTracker
import ads.schedule.ScreenWakeLockController
import analytics.PlaySource
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment

internal class PlayerMediaCallback(
    private val fragment: PlayerFragment,
    private val kind: Int,
) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                val mediaId = arg as String
                fragment.playMedia(mediaId)
                return Unit
            }
            1 -> {
                val mediaId = arg as String
                fragment.tracker().startPlayback(fragment.playlistId, PlaySource.Playlist, fragment.input)
                fragment.playMedia(mediaId)
                return Unit
            }
            else -> {
                val player = arg as Player?
                val wakeLock = fragment.screenWakeLock
                // The old controller stops listening and clears keep-screen-on first; otherwise
                // the previous player could keep notifying it and the flag could stay on.
                if (wakeLock != null) {
                    wakeLock.player.removeListener(wakeLock)
                    wakeLock.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                val previousTracker = fragment.galleryTracker
                previousTracker?.release()
                var newTracker: PlaybackTracker? = null
                val wakeLockController: ScreenWakeLockController?
                if (player != null) {
                    val window = fragment.requireActivity().window
                    // Kind 7 reaches PlayerLazyProvider's default branch, so the wake lock asks
                    // the player view whether an ad is playing.
                    val adPlayingCheck = PlayerLazyProvider(fragment, 7)
                    wakeLockController = ScreenWakeLockController(player, window, adPlayingCheck)
                } else {
                    wakeLockController = null
                }
                fragment.screenWakeLock = wakeLockController
                if (player != null) {
                    val tracker = fragment.tracker()
                    val input = fragment.input
                    val scope = fragment.viewLifecycleOwner.lifecycleScope
                    val onPlayMedia = PlayerMediaCallback(fragment, 0)
                    val hasAdBreak = PlayerLazyProvider(fragment, 0)
                    val isAdPlaying = PlayerLazyProvider(fragment, 1)
                    val playNext = fragment::playNextVideo
                    val cancelPending = PlayerLazyProvider(fragment, 2)
                    // The wired callbacks are kind 0 of this class, which plays media, and
                    // PlayerLazyProvider kinds 0, 1 and 2, which report an ad break, report a
                    // playing ad and cancel the pending job.
                    val created = PlaybackTracker(player, tracker, input, scope, onPlayMedia, hasAdBreak, isAdPlaying, playNext, cancelPending)
                    // lastMediaId starts as the fragment's playlistId.
                    created.lastMediaId = fragment.playlistId
                    newTracker = created
                }
                fragment.galleryTracker = newTracker
                return Unit
            }
        }
    }
}
