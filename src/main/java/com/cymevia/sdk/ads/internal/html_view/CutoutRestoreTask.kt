package com.cymevia.sdk.ads.internal.html_view

import ads.show.FullscreenShowableAd
import android.app.Activity
import app.lifecycle.util.setCutoutMode

/** Puts the publisher's display cutout [mode] back on [activity] after [ad] has closed. */
class CutoutRestoreTask(val ad: FullscreenShowableAd, private val mode: Int, private val activity: Activity) : Runnable {
    override fun run() {
        FullscreenShowableAd.log("cutout: restoring publisher mode $mode")
        activity.setCutoutMode(mode)
    }
}
