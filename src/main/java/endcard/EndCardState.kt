package endcard

import android.app.Activity
import app.video.InlineVideoView
import vast.VastValidator

/**
 * The end card of a VAST ad: the companion's markup once one is picked, and the player view
 * that shows it when the video ends or is skipped.
 */
internal class EndCardState(val activity: Activity, val picker: VastValidator) {
    var endCardUrl: String? = null
    var view: InlineVideoView? = null
}
