/*
 * Waits delayMillis, then asks the view model for a playlist id for the media and input. When one
 * is found, it runs AutoPlayNextAction once the view lifecycle is at least resumed; otherwise it
 * does nothing.
 */
package player.fragment.internal

import ads.schedule.PlaybackLifecycleController
import androidx.lifecycle.withResumed
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import kotlinx.coroutines.delay

internal suspend fun resumePlayerCoroutine(
    delayMillis: Long,
    fragment: PlayerFragment,
    mediaId: String,
    input: String,
    expectedState: PlaybackLifecycleController,
) {
    delay(delayMillis)
    val nextId = fragment.viewModel.findPlaylistId(mediaId, input)
    if (nextId != null) {
        fragment.viewLifecycleOwner.withResumed(AutoPlayNextAction(fragment, expectedState, input, mediaId, nextId))
    }
}
