// Stand-in for an InMobi SDK internal (the SDK isn't served): only the members that the project calls.
package com.inmobi.media

import android.view.View
import android.view.ViewGroup

class Uo

class G3_2 {
    companion object {
        @JvmStatic fun a(target: G3_2, parent: ViewGroup?, view: Uo?) {}
        @JvmStatic fun a(target: G3_2, view: View?) {}
    }
}
