// Stand-in for the next-gen Google Mobile Ads SDK's banner request (not served): an ad request with
// its size, fallback sizes and mediation extras; nothing sends it, so the other values are not kept.
package banner2

import android.os.Bundle
import app.ads.suspend.AdRequest2
import app.ads.suspend.MediationExtras

class BannerAdRequest(
    adUnitId: String,
    keywords: Set<String>,
    contentUrl: String?,
    customTargeting: Map<String, List<String>>,
    extras: Bundle,
    testDeviceIds: List<String>,
    blockedCategories: Set<Int>,
    customEvents: Map<String, Bundle>,
    requestAgent: String?,
    publisherProvidedId: String?,
    time: Long,
    val adSize: AdSize2,
    val adSizes: List<AdSize2>,
    val mediationExtras: MediationExtras?,
    flagA: Boolean,
    flagB: Boolean,
) : AdRequest2(adUnitId, extras, customTargeting)

/** The banner request under the name its builder uses. */
typealias AwaitBidContinuation = BannerAdRequest
