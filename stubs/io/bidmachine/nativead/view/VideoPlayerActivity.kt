// Stand-in for the BidMachine SDK's full-screen native video activity (the SDK isn't served): a plain Activity.
package io.bidmachine.nativead.view

import android.app.Activity

class VideoPlayerActivity : Activity()
