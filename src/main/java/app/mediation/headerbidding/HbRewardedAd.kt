package app.mediation.headerbidding

import android.app.Activity
import android.content.Context
import ads.mediation.AdErrorType
import ads.mediation.AdLoadResult as AdInfo
import ads.mediation.AdRequestError
import ads.mediation.BidAwareAdapter
import ads.mediation.RewardedAdapter
import app.rtb.creative.ImpressionTracker
import app.rtb6.BidAware
import app.rtb6.SignalsAware
import app.sdk.init.AppServices
import app.telemetry.LifecycleTelemetry
import ads.mediation2.InterstitialAd2
import ads2.AdConfig2
import java.lang.ref.WeakReference

/**
 * Header-bidding rewarded ad: an [InterstitialAd2] that supplies its own bid ([BidAware]) and collects
 * its adapter's bid signals ([SignalsAware]). It loads only when it has a valid bid to render.
 */
internal class HbRewardedAd(
    config: AdConfig2,
    appServices: AppServices,
    telemetry: LifecycleTelemetry,
    sdkId: String,
    adapter: RewardedAdapter,
    bidAwareAdapter: BidAwareAdapter,
    tracker: ImpressionTracker
) : InterstitialAd2(config, appServices, telemetry, sdkId, adapter), BidAware, SignalsAware {

    private val bidder = BidSignalsCollector(this, sdkId, bidAwareAdapter, appServices, tracker)

    override fun loadAd(context: Context) {
        // Without a bid there is nothing to render, so the load fails as NO_FILL before the
        // wrapped adapter is asked.
        if (!bidder.hasValidBid()) {
            invokeAdLoadFailed(
                AdRequestError(
                    AdErrorType.NO_FILL,
                    "HB rewarded has no valid bid to render",
                    null,
                    null
                )
            )
            // Returning here keeps super.loadAd from running, so a failed check reports exactly
            // one load failure.
            return
        }
        super.loadAd(context)
    }

    // Render the bid the seller bid on.
    override val extras get() = bidder.getRenderParams()

    /**
     * With no bid at all, the ad counts as not expired.
     */
    override fun isExpired(): Boolean {
        // True when the current bid has expired.
        (bidder.getBid())?.let { bid ->
            if (bid.isExpired()) {
                return true
            }
        }
        return false
    }
    override fun onLoadFinished(x: AdInfo?) {
        // Report the current bid to the host's response, then pass on the load result.
        val bid = bidder.getBid()
        // The bid is reported to the host's response before super passes the result on.
        if (bid != null) {
            bidder.host.response?.trackImpression(bid)
        }
        // The original price, ttl and payload are cleared before the result reaches the wrapper.
        super.onLoadFinished(x?.withoutOptionalFields())
    }

    override fun onReset() {
        // Hand the current bid to the tracker.
        bidder.getBid()?.let { bidder.tracker.trackImpressions(it) }

    }

    override fun getBidSettlement() = bidder.getBid()

    /**
     * A fullscreen ad has no slot width, so adWidth is null.
     */
    override suspend fun collectSignals(
        context: Context,
        reference: WeakReference<Activity>?
    ): Map<String, Any?>? = bidder.collectSignals(context, null, reference)
}
