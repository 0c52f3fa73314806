// Stand-in for Vungle SDK image-loading internals (the SDK isn't served): only the members that the project calls.
package com.vungle.ads.internal.util

import android.graphics.Bitmap

class j_2

object i_2 {
    @JvmStatic fun a(target: j_2, bitmap: Bitmap, code: Int) {}
}
