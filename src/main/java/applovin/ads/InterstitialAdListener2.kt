/*
 * Receives the AppLovin MAX interstitial callbacks for one InterstitialAdapter, logs each event
 * and forwards it to the adapter's fullscreen listener. The adapter is held weakly, so once it is
 * collected, or once destroy() has cleared its listener, the callbacks only log. Unlike the banner
 * listener, it stores nothing on the adapter. The MaxInterstitialAd instance is kept by
 * InterstitialAdapter.load from the loader's result.
 */
package applovin.ads

import ads.mediation.AdErrorCode
import ads.mediation.AdShowError
import applovin.mapping.toMediationAdMetadata
import applovin.support.toRequestError
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode

class InterstitialAdListener2(private val adapterRef: WeakReference<InterstitialAdapter>) : MaxAdListener {

    override fun onAdClicked(maxAd: MaxAd) {
        InterstitialLog.logInternal("Clicked ${maxAd.adUnitId} from ${maxAd.networkName}")
        adapterRef.get()?.listener?.ad?.onClicked()
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        val adUnitId = maxAd.adUnitId
        val networkName = maxAd.networkName
        val errorMessage = error.message
        val errorCode = error.code
        InterstitialLog.logClientError(
            "Show failed for $adUnitId on $networkName: $errorMessage (code=$errorCode)"
        )
        // Display failures go through the listener's handleShowFailure, the same path
        // InterstitialAdapter.show uses when the ad is not ready. Code -24 is mapped to
        // AD_NOT_READY and any other code to OTHER.
        adapterRef.get()?.listener?.handleShowFailure(
            error = AdShowError(
                errorCode = if (error.code == -24) AdErrorCode.AD_NOT_READY else AdErrorCode.OTHER,
                reason = error.message
            )
        )
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        InterstitialLog.logInternal("Displayed ${maxAd.adUnitId} from ${maxAd.networkName}")
        adapterRef.get()?.listener?.ad?.apply {
            showFailed = true
            onDisplayed()
        }
    }

    override fun onAdHidden(maxAd: MaxAd) {
        InterstitialLog.logInternal("Hidden ${maxAd.adUnitId}")
        // Every hide is reported with willShowAgain set to true.
        adapterRef.get()?.listener?.ad?.onHidden(willShowAgain = true)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        val requestError = toRequestError(error.code, error.message)
        val errorMessage = error.message
        val errorCode = error.code
        val mediatedErrorCode = error.mediatedNetworkErrorCode
        val mediatedErrorMessage = error.mediatedNetworkErrorMessage
        val message = "Load failed for $adUnitId: $errorMessage (code=" +
                "${errorCode}, mediated=${mediatedErrorCode}/" +
                "${mediatedErrorMessage})"
        // The recoverable check only chooses the log level; the request error is forwarded to
        // handleError either way.
        if (requestError.adAdapterLoadError.isRecoverable()) {
            InterstitialLog.logClientError(message)
        } else {
            InterstitialLog.logClient(message)
        }
        adapterRef.get()?.listener?.handleError(error = requestError)
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        // Only a collected adapter stops this method early; with a missing listener the ad details
        // are still logged.
        val adapter = adapterRef.get() ?: return
        val networkName = maxAd.networkName
        val adFormat = maxAd.format
        val adSize = maxAd.size
        val networkPlacement = maxAd.networkPlacement
        val placement = maxAd.placement
        val creativeId = maxAd.creativeId
        val adReviewCreativeId = maxAd.adReviewCreativeId
        // Revenue is rounded to six decimals with HALF_DOWN, trailing zeros are stripped, and the
        // value prints without an exponent. For example, 1.25 gives 1.25, 100.0 gives 100, and a
        // zero value prints as 0.
        val decimal = BigDecimal(maxAd.revenue).setScale(6, RoundingMode.HALF_DOWN)
        val revenue = (if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros())
            .toPlainString()
        val revenuePrecision = maxAd.revenuePrecision
        val dspName = maxAd.dspName
        val dspId = maxAd.dspId
        InterstitialLog.logInternal(
            "Loaded interstitial ad from $networkName other data from this ad are following: " +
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
        adapter.listener?.ad?.onLoadResult(ad = maxAd.toMediationAdMetadata())
    }

}
