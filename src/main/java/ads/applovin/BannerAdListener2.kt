/*
 * Receives banner events from an AppLovin MAX ad view and forwards them to the AdEventCallback of
 * the MaxBannerAdapter it holds through a weak reference. Each forwarding handler reads the
 * reference again, so once the adapter is collected or has no callback set, the event is dropped
 * without error. SDK errors go through MaxErrorMapper before they are forwarded, and the hidden,
 * expanded and collapsed events do nothing.
 */
package ads.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinSdkUtils
import errors.MaxErrorMapper
import java.lang.ref.WeakReference
import util.ResultUtils

class BannerAdListener2(
    private val adRef: WeakReference<MaxBannerAdapter>,
) : MaxAdViewAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        // The ad is stored on the adapter before the callback runs, so the adapter already holds
        // it when the callback is notified.
        adRef.get()?.loadedAd = ad
        ad.networkName
        val format: MaxAdFormat? = ad.format
        val size: AppLovinSdkUtils.Size? = ad.size
        ad.networkPlacement
        ad.placement
        ad.creativeId
        ad.adReviewCreativeId
        ResultUtils.format(ad.revenue)
        ad.revenuePrecision
        ad.dspName
        ad.dspId
        format.toString()
        size.toString()
        adRef.get()?.callback?.let { eventCallback ->
            val networkName = ad.networkName
            // Revenue is formatted by ResultUtils.format, and the precision is passed on as the
            // SDK reports it.
            val logs =
                mapOf(
                    "revenuePartner" to networkName,
                    "revenue" to ResultUtils.format(ad.revenue),
                    "revenuePrecision" to ad.revenuePrecision,
                )
            eventCallback.onRewardedData(logs)
            eventCallback.onLoadFailed()
        }
    }

    override fun onAdLoadFailed(
        adUnitId: String,
        error: MaxError,
    ) {
        error.message
        error.code
        error.mediatedNetworkErrorCode
        error.mediatedNetworkErrorMessage
        // Load failures become a load error here, while display failures further down become a
        // show error.
        adRef.get()?.callback?.onError(MaxErrorMapper.toLoadError(error))
    }

    override fun onAdDisplayed(ad: MaxAd) {
        adRef.get()?.callback?.onCompleted()
    }

    override fun onAdHidden(ad: MaxAd) {
    }

    override fun onAdClicked(ad: MaxAd) {
        adRef.get()?.callback?.onClose()
    }

    override fun onAdDisplayFailed(
        ad: MaxAd,
        error: MaxError,
    ) {
        error.message
        adRef.get()?.callback?.onImpression(MaxErrorMapper.toShowError(error))
    }

    override fun onAdExpanded(ad: MaxAd) {
    }

    override fun onAdCollapsed(ad: MaxAd) {
    }
}
