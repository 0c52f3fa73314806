/*
 * Handles two callbacks for a CinemaFragment, chosen by kind. Kind 0 takes a nullable Player and
 * rebinds the fragment's screen wake-lock controller and gallery progress tracker to it. Any other
 * kind passes a String to onVideoFinished. For kind 0, the old controllers are torn down before
 * the new ones are built.
 */
package app.cinema2

import ads.schedule.ScreenWakeLockController
import ads.schedule.VideoProgressTracker
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import media.Player

internal class CinemaCallback(
    private val self: CinemaFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> self.run {
                // A null player still runs the teardown, and then leaves both fields null because
                // each let below yields null.
                val player = p1 as Player?

                // Release the controllers bound to the previous player.
                screenWakeLock?.let {
                    // Removing the listener and clearing FLAG_KEEP_SCREEN_ON first keeps the
                    // previous player from holding the screen awake after it is replaced.
                    it.player.removeListener(it)
                    it.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                galleryTracker?.release()

                screenWakeLock =
                    player?.let {
                        ScreenWakeLockController(
                            it,
                            requireActivity().window,
                            CinemaLambda(this, 6),
                        )
                    }
                galleryTracker =
                    player?.let {
                        VideoProgressTracker(
                            it,
                            tracker,
                            args.videoId,
                            viewLifecycleOwner.lifecycleScope,
                            isAdPlaying = CinemaLambda(this, 7),
                            isAdPaused = CinemaLambda(this, 8),
                        )
                    }
            }
            else -> {
                // Kinds other than 0 expect a String, and any other type throws
                // ClassCastException.
                val data = p1 as String
                self.onVideoFinished(data)
            }
        }
    }
}
