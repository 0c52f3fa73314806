// Stand-in for a view of the Mintegral SDK (not served): only the click member that the project calls; a click does nothing here.
package com.mbridge.msdk.config.component.style

import android.view.View

class StyleCpt {
    companion object {
        @JvmStatic fun j(target: StyleCpt, view: View?) {}
    }
}
