// Stand-in for an InMobi SDK internal ad view (the SDK isn't served): only the members that the project calls.
package com.inmobi.media

import com.inmobi.ads.WatermarkData

class xi_2 {
    companion object {
        @JvmStatic fun a(view: xi_2, watermark: ByteArray, data: WatermarkData) {}
        @JvmStatic fun a(view: xi_2) {}
        @JvmStatic fun b(view: xi_2): Any = Unit
        @JvmStatic fun c(view: xi_2): Any = Unit
        @JvmStatic fun m(message: String?): String = "InMobi ad view: $message"
        @JvmStatic fun A(): Any = Unit
        @JvmStatic fun f(): Any = Unit
        @JvmStatic fun y(): Any = Unit
    }
}
