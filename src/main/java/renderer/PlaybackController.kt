package renderer

import androidx.media3.common.Player

/** Plays a video; [videoListener] hears of its size changes. */
class PlaybackController(val videoListener: Player.Listener)
