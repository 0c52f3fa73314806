/*
 * Collects banner request settings on top of AdRequestBuilderBase and turns them into an
 * AwaitBidContinuation. A builder holds one primary size plus the list of accepted sizes, and
 * build passes both along with the inherited targeting fields.
 */
package banner2

import app.ads.suspend.AdRequestBuilderBase
import app.ads.suspend.MediationExtras
import app.ads.suspend.RequestBuilderSelf
import app.graphics.ArrayUtils
import collections.CollectionUtils2

class BannerRequestBuilder : AdRequestBuilderBase {
    val adSize: AdSize2
    val adSizes: List<AdSize2>
    var mediationExtras: MediationExtras? = null

    constructor(adUnitId: String, adSize: AdSize2) : super(adUnitId) {
        this.adSize = adSize
        adSizes = ArrayUtils.singleList(adSize)
    }

    constructor(adUnitId: String, list: ArrayList<AdSize2>) : super(adUnitId) {
        // The first entry of the given list becomes the primary size.
        adSize = CollectionUtils2.first(list)
        adSizes = CollectionUtils2.copyOf(list)

    }

    fun build(): AwaitBidContinuation {
        // A null ad unit ID is rejected here, at build time, rather than in either constructor.
        val adUnitId = this.adUnitId
            ?: throw IllegalArgumentException("Ad unit ID cannot be null.")
        return AwaitBidContinuation(
            adUnitId,
            keywords,
            contentUrl,
            customTargeting,
            extras,
            testDeviceIds,
            blockedCategories,
            customEvents,
            requestAgent,
            publisherProvidedId,
            0L,
            adSize,
            adSizes,
            mediationExtras,
            false,
            false
        )

    }

    /**
     * Returns this builder as the RequestBuilderSelf the base class asks for.
     */
    override fun self(): RequestBuilderSelf {
        return this
    }
}
