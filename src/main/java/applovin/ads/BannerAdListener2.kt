/*
 * Receives the AppLovin MAX banner callbacks for one BannerAdapter, logs each event and forwards
 * it to the adapter's mediation listener. The adapter is reached only through a weak reference.
 * Once the adapter is collected, or once destroy() has cleared its listener, the callbacks only
 * log. On load it records the loaded MaxAd on the adapter, which BannerAdapter.getBannerSize
 * reads. For an adaptive banner it also resizes the ad view to the creative's height before
 * reporting success.
 */
package applovin.ads

import Wr.E_2
import ads.mediation.AdErrorCode
import ads.mediation.AdShowError
import ads.mediation.AdaptiveAdSize
import applovin.mapping.toMediationAdMetadata
import applovin.support.toRequestError
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode

class BannerAdListener2(private val adapterRef: WeakReference<BannerAdapter>) : MaxAdViewAdListener {

    override fun onAdClicked(maxAd: MaxAd) {
        BannerLog.logInternal("Clicked ${maxAd.adUnitId} from ${maxAd.networkName}")
        adapterRef.get()?.listener?.ad?.onClicked()
    }

    override fun onAdCollapsed(maxAd: MaxAd) {
        BannerLog.logInternal("Collapsed ${maxAd.adUnitId}")
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        val adUnitId = maxAd.adUnitId
        val networkName = maxAd.networkName
        val errorMessage = error.message
        val errorCode = error.code
        BannerLog.logClientError(
            "Show failed for $adUnitId on $networkName: $errorMessage (code=$errorCode)"
        )
        // MAX error code -24 is reported as AD_NOT_READY and every other code becomes OTHER, with
        // the MAX message passed through as the reason.
        val mediationError = AdShowError(
            if (error.code == -24) AdErrorCode.AD_NOT_READY else AdErrorCode.OTHER,
            error.message
        )
        adapterRef.get()?.listener?.ad?.onShowFailed(mediationError)
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        BannerLog.logInternal("Displayed ${maxAd.adUnitId} from ${maxAd.networkName}")
        val adapter = adapterRef.get() ?: return
        // Ads served by "YSO" get their whole view hierarchy made transparent, and a
        // layout watcher keeps it that way on later layout passes.
        if (maxAd.networkName?.let { E_2.M0(it, "YSO", true) } == true) {
            adapter.adView?.let { adView ->
                TransparentViews.applyTransparentBackground(adView)
                // Only the first display creates a watcher, so repeated displays do not register
                // extra layout listeners on the same view.
                if (adapter.layoutWatcherHolder == null) {
                    adapter.layoutWatcherHolder = LayoutWatcher(adView)
                }
            }
        }
        adapter.listener?.ad?.onDisplayed()
    }

    override fun onAdExpanded(maxAd: MaxAd) {
        BannerLog.logInternal("Expanded ${maxAd.adUnitId}")
    }

    override fun onAdHidden(maxAd: MaxAd) {
        BannerLog.logInternal("Hidden ${maxAd.adUnitId}")
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        val requestError = toRequestError(error.code, error.message)
        val errorMessage = error.message
        val errorCode = error.code
        val mediatedCode = error.mediatedNetworkErrorCode
        val mediatedMessage = error.mediatedNetworkErrorMessage
        val message = "Load failed for $adUnitId: $errorMessage (code=" +
                "${errorCode}, mediated=${mediatedCode}/$mediatedMessage)"
        // The recoverable check only chooses the log level: client-error for recoverable errors,
        // plain client otherwise. The request error is forwarded to handleError either way.
        if (requestError.adAdapterLoadError.isRecoverable()) {
            BannerLog.logClientError(message)
        } else {
            BannerLog.logClient(message)
        }
        adapterRef.get()?.listener?.handleError(error = requestError)
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        val adapter = adapterRef.get() ?: return
        // Nothing is stored or resized when the adapter is gone or has no listener, as after
        // destroy().
        val callback = adapter.listener ?: return
        // Stored before success is reported, so getBannerSize can already see the loaded size.
        adapter.loadedAd = maxAd
        // For adaptive banners the container was sized for the requested slot; resize it
        // to the height of the creative that actually loaded.
        adapter.adView?.let { adView ->
            val loadedSize = maxAd.size
            // Only adaptive banners with a positive loaded height are resized; fixed sizes leave
            // the layout params untouched.
            val loadedHeight = if (adapter.bannerSize is AdaptiveAdSize && loadedSize != null) {
                loadedSize.height.takeIf { it > 0 }
            } else {
                null
            }
            if (loadedHeight != null) {
                val layoutParams = adView.layoutParams
                if (layoutParams != null) {
                    // The height is in dp and is converted to pixels by truncation, e.g. 90 dp at
                    // density 2.75 gives 247.5 and is stored as 247 px. Reassigning layoutParams
                    // makes the view request a new layout.
                    layoutParams.height = (loadedHeight * adapter.density).toInt()
                    adView.layoutParams = layoutParams
                    AdLoaderLog.logInternal("Banner fitted to the loaded creative: ${loadedHeight}dp tall")
                }
            }
        }
        val networkName = maxAd.networkName
        val adFormat = maxAd.format
        val adSize = maxAd.size
        val networkPlacement = maxAd.networkPlacement
        val placement = maxAd.placement
        val creativeId = maxAd.creativeId
        val adReviewCreativeId = maxAd.adReviewCreativeId
        // Revenue is rounded to six decimals with HALF_DOWN. For example, 0.0012345678 becomes
        // 0.001235 because the dropped part is more than one half.
        val decimal = BigDecimal(maxAd.revenue).setScale(6, RoundingMode.HALF_DOWN)
        // Trailing zeros are stripped and toPlainString avoids exponent form, so 100.000000 prints
        // as 100 rather than 1E+2. Any zero value is replaced by a scale-0 zero, so it prints as
        // 0.
        val revenue = (if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros())
            .toPlainString()
        val revenuePrecision = maxAd.revenuePrecision
        val dspName = maxAd.dspName
        val dspId = maxAd.dspId
        BannerLog.logInternal(
            "Loaded banner ad from $networkName other data from this ad are following: " +
                    " format - $adFormat" +
                    "  size - $adSize" +
                    "  network placement - $networkPlacement" +
                    "  placement - $placement" +
                    "  creative id - $creativeId" +
                    "  ad review creative id - $adReviewCreativeId" +
                    "  revenue - $revenue" +
                    "  revenue precision - $revenuePrecision" +
                    "  display name - $dspName" +
                    "display id - $dspId"
        )
        // Success goes to the listener read at the top of this method, carrying the metadata
        // converted from the MaxAd.
        callback.ad.onLoadResult(maxAd.toMediationAdMetadata())
    }
}
