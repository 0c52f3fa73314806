package app.mediation.headerbidding

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import ads.mediation.AdErrorCode
import ads.mediation.AdErrorType
import ads.mediation.AdLoadResult as AdInfo
import ads.mediation.AdRequestError
import ads.mediation.AdShowError
import ads.mediation.BannerAdapter
import ads.mediation.BidAwareAdapter
import app.rtb.creative.ImpressionTracker
import app.rtb6.BidAware
import app.rtb6.SignalsAware
import app.sdk.init.AppServices
import app.telemetry.LifecycleTelemetry
import ads.mediation2.BannerAdWrapper
import ads2.BannerConfig
import java.lang.ref.WeakReference

/**
 * Header-bidding banner: a [BannerAdWrapper] that supplies its own bid ([BidAware]) and collects its
 * adapter's bid signals ([SignalsAware]). It loads only when it has a valid bid to render.
 */
internal class HbBannerAd(
    config: BannerConfig,
    appServices: AppServices,
    telemetry: LifecycleTelemetry,
    sdkId: String,
    adapter: BannerAdapter,
    bidAwareAdapter: BidAwareAdapter,
    tracker: ImpressionTracker
) : BannerAdWrapper(config, appServices, telemetry, sdkId, adapter), BidAware, SignalsAware {

    private val bidder = BidSignalsCollector(this, sdkId, bidAwareAdapter, appServices, tracker)

    override fun loadAd(context: Context) {
        // Without a bid there is nothing to render, so the load fails as NO_FILL before the
        // wrapped adapter is asked.
        if (!bidder.hasValidBid()) {
            invokeAdLoadFailed(
                AdRequestError(
                    AdErrorType.NO_FILL,
                    "HB banner has no valid bid to render",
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

    override fun createAdView(): View? {
        // An expired bid is reported as a show failure instead of being rendered.
        (bidder.getBid())?.let { bid ->
            if (bid.isExpired()) {
                // Rendering stops here, and the null view tells the caller there is nothing to
                // attach.
                invokeAdShowFailed(
                    AdShowError(
                        AdErrorCode.AD_EXPIRED,
                        "HB banner bid expiration reached"
                    )
                )
                return null
            }
        }
        return super.createAdView()
    }

    // Render the bid the seller bid on.
    override fun getLoadActivity() = bidder.getRenderParams()

    // Report the current bid to the host's response, then pass on the load result.
    override fun onLoadResult(x: AdInfo?) {
        // The bid is reported to the host's response before super passes the result on.
        val bid = bidder.getBid()
        if (bid != null) {
            bidder.host.response?.trackImpression(bid)
        }
        // The original price, ttl and payload are cleared before the result reaches the wrapper.
        super.onLoadResult(x?.withoutOptionalFields())
    }

    override fun onReset() {
        // Hand the current bid to the tracker.
        bidder.getBid()?.let { bidder.tracker.trackImpressions(it) }
    }

    override fun getBidSettlement() = bidder.getBid()

    override suspend fun collectSignals(
        context: Context,
        reference: WeakReference<Activity>?
    ): Map<String, Any?>? {
        // Width in dp of the screen of the current activity, if it is not destroyed.
        val activity = reference?.get()?.takeUnless { it.isDestroyed }
        // Pixels are converted to dp with the system density and truncated. For example, 1080 px
        // at density 2.75 is 392.7, which becomes 392.
        val widthDp = (bidder.appServices.getScreenWidth(activity) / Resources.getSystem().displayMetrics.density).toInt()
        // The banner is the only format that passes a width. The fullscreen formats pass null.
        return bidder.collectSignals(context, widthDp, reference)
    }
}
