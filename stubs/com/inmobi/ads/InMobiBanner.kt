// Stand-in for the InMobi SDK's banner view (the SDK isn't served): only the members that the project calls.
package com.inmobi.ads

import inmobiresponse.BannerAdResponse

class InMobiBanner {
    companion object {
        @JvmStatic fun a(banner: InMobiBanner, response: BannerAdResponse) {}
    }
}
