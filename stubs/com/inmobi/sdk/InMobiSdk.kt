// Stand-in for the InMobi SDK, which isn't served: only the member that the project calls.
package com.inmobi.sdk

object InMobiSdk {
    @JvmStatic fun b() {}
}
