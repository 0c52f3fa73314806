// Stand-in for the ad SDK's banner view (the SDK and its ad server are not served): an empty frame
// that show() makes visible and close() hides.
package com.cymevia.sdk.ads.banner

import android.content.Context
import android.view.View
import android.widget.FrameLayout

open class KPBannerView(context: Context) : FrameLayout(context) {
    open fun show() {
        visibility = View.VISIBLE
    }

    open fun close() {
        visibility = View.GONE
    }
}
