package app.video

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Counts a touch down on the video as a click; the touch stays unconsumed. */
internal class VideoTouchListener(private val view: InlineVideoView) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && !view.isSkipDialogShown) {
            view.onVideoClicked()
        }
        return false
    }
}
