// Stand-in for an InMobi SDK internal (the SDK isn't served): only the click member that the project calls; a click does nothing here.
package com.inmobi.media

import android.view.View

class Nm_2

class Mm_2 {
    companion object {
        @JvmStatic fun a(target: Nm_2, view: View?) {}
    }
}
