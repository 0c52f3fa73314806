// Stand-in for the BidMachine SDK's full-screen native video activity (the SDK isn't served): a plain Activity
// with the fields that showcase/ClickHandler's close click reads (its video view c, its controller d, and the
// static f that holds the shown ad).
package io.bidmachine.nativead.view

import android.app.Activity
import android.widget.VideoView

class VideoPlayerActivity : Activity() {
    @JvmField
    var c: VideoView? = null

    @JvmField
    var d: Any? = null

    companion object {
        @JvmField
        var f: Any? = null
    }
}
