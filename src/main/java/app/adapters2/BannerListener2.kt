/*
 * Relays AppLovin MAX banner view events back to the BannerAdapter that owns the view, reaching it
 * through a weak reference so each event is dropped once the adapter is gone. Load, load failure,
 * display, click and display failure go to the adapter's stored callback, with MAX errors
 * converted by MaxErrorMapper. Expand, collapse and hide events are ignored.
 */
package app.adapters2

import app.errormapping.MaxErrorMapper
import app.numbers.RevenueFormat
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import java.lang.ref.WeakReference
import java.util.Objects

class BannerAdListener2(
    val ownerRef: WeakReference<BannerAdapter>,
) : MaxAdViewAdListener {
    override fun onAdExpanded(ad: MaxAd) {}
    override fun onAdCollapsed(ad: MaxAd) {}
    override fun onAdHidden(ad: MaxAd) {}

    /**
     * Revenue data (partner name, formatted revenue and precision) is sent before onLoaded, so the
     * callback receives it first.
     */
    override fun onAdLoaded(ad: MaxAd) {
        // loadedAd is set whether or not a callback is stored; each later get() may already return
        // null.
        ownerRef.get()
            ?.loadedAd = ad
        ad.networkName
        val format = ad.format
        val size = ad.size
        ad.networkPlacement
        ad.placement
        ad.creativeId
        RevenueFormat.formatRevenue(ad.revenue)
        ad.revenuePrecision
        ad.dspName
        ad.dspId
        Objects.toString(format)
        Objects.toString(size)
        ownerRef.get()
            ?.callback
            ?.apply {
                onRevenueData(
                    mapOf(
                        "revenuePartner" to ad.networkName,
                        "revenue" to RevenueFormat.formatRevenue(ad.revenue),
                        "revenuePrecision" to ad.revenuePrecision,
                    )
                )
                onLoaded()
            }
    }

    /**
     * Load failures are mapped through toLoadError and display failures through toShowError, so
     * the callback receives the matching error kind.
     */
    override fun onAdLoadFailed(
        adUnitId: String,
        error: MaxError,
    ) {
        error.message
        error.code
        error.mediatedNetworkErrorCode
        error.mediatedNetworkErrorMessage
        ownerRef.get()
            ?.callback?.onLoadFailed(
                MaxErrorMapper.toLoadError(
                    error
                )
            )
    }

    override fun onAdDisplayed(
        ad: MaxAd,
    ) {
        ownerRef.get()
            ?.callback?.onDisplayed()
    }

    override fun onAdClicked(ad: MaxAd) {
        ownerRef.get()
            ?.callback?.onClicked()
    }

    override fun onAdDisplayFailed(
        ad: MaxAd,
        error: MaxError,
    ) {
        error.message
        ownerRef.get()
            ?.callback?.onShowFailed(
                MaxErrorMapper.toShowError(
                    error
                )
            )
    }
}
