// Stand-in for the Vungle SDK, which isn't served: only the member that the project calls.
package com.vungle.ads.internal

object AnalyticsClient {
    @JvmStatic fun a() {}
}
