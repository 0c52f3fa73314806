// Stand-in for a view of the Mintegral SDK (not served): only the click member that the project calls; a click does nothing here.
package com.mbridge.msdk.config.dynamic.baseview

import android.view.View

class ComponentHorizontalScrollView {
    companion object {
        @JvmStatic fun a(target: ComponentHorizontalScrollView, view: View?) {}
    }
}
