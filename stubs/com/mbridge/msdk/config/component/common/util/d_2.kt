// Stand-in for the Mintegral SDK, which isn't served: only the member that the project calls.
package com.mbridge.msdk.config.component.common.util

object d_2 {
    @JvmStatic fun d() {}
}
