// Stand-in for a view of the Mintegral SDK (not served): only the click member that the project calls; a click does nothing here.
package com.mbridge.msdk.config.dynamic.baseview.cusview

import android.view.View

class SoundImageView {
    companion object {
        @JvmStatic fun c(target: SoundImageView, view: View?) {}
    }
}
