/*
 * Keeps the window's keep-screen-on flag in step with playback. On construction it registers as a
 * player listener and sets the flag at once, then recomputes it on each `isPlaying` change. A
 * change in what `shouldKeepScreenOn` returns is picked up only at the next `updateKeepScreenOn`
 * call.
 */
package ads.schedule

import android.view.Window
import android.view.WindowManager
import androidx.media3.common.Player

/** Keeps the screen on while the player is playing or [shouldKeepScreenOn] returns true. */
class ScreenWakeLockController(
    val player: Player,
    val window: Window,
    val shouldKeepScreenOn: () -> Boolean,
) : Player.Listener {
    init {
        player.addListener(this)
        // Runs once here, so the flag matches the current state before any callback arrives.
        updateKeepScreenOn()
    }

    fun updateKeepScreenOn() {
        val keepScreenOn = player.isPlaying || shouldKeepScreenOn()
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        updateKeepScreenOn()
    }
}
