// Stand-in for an InMobi SDK internal (the SDK isn't served): only the members that the project calls.
package com.inmobi.media

import android.widget.ImageView

class Vj_2

object Sj_2 {
    @JvmStatic fun a(target: Vj_2, image: ImageView?, size: Any?) {}
}
