/*
 * Forwards AppLovin MAX interstitial events to the callback held by an InterstitialAdapter. It
 * reaches the adapter through a weak reference, so each event is dropped once the adapter has been
 * collected or destroy has cleared its listener. Load and display errors are converted by the
 * mediation mapping helpers before they reach the callback.
 */
package app.adapters2

import app.util2.formatDecimal
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import java.lang.ref.WeakReference
import mediation.mapMaxError
import mediation.mapMaxErrorInfo

class InterstitialAdListener2(
    private val ownerRef: WeakReference<InterstitialAdapter>
) : MaxAdListener {

    override fun onAdLoaded(ad: MaxAd) {
        ownerRef.get()?.let { owner ->
            owner.listener?.apply {
                // Revenue details are reported through onAdInfo before onLoaded, so the callback
                // has the partner and revenue values by the time it hears the ad is ready.
                onAdInfo(
                    mapOf(
                        "revenuePartner" to ad.networkName,
                        "revenue" to ad.revenue.formatDecimal,
                        "revenuePrecision" to ad.revenuePrecision
                    )
                )
                onLoaded()
            }
        }
    }

    override fun onAdDisplayed(ad: MaxAd) {
        ownerRef.get()?.listener?.onDisplayed()
    }

    override fun onAdHidden(ad: MaxAd) {
        ownerRef.get()?.listener?.onClosed()
    }

    override fun onAdClicked(ad: MaxAd) {
        ownerRef.get()?.listener?.onClicked()
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        ownerRef.get()?.listener?.onLoadFailed(mapMaxError(error))
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        ownerRef.get()?.listener?.onShowFailed(error.mapMaxErrorInfo())
    }
}
