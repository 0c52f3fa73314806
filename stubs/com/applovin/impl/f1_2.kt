// Stand-in for an AppLovin SDK internal (not in the served SDK): only the members that the project calls.
package com.applovin.impl

import android.view.View
import android.widget.FrameLayout

class f1_2 {
    companion object {
        @JvmStatic fun h(owner: f1_2, view: View, container: FrameLayout) {}
    }
}
