/*
 * Forwards AppLovin MAX rewarded-ad events to the callback of a RewardedAdapter held by weak
 * reference, dropping them once that adapter is gone or its listener has been cleared. It also
 * drives RewardedAdapter.adShownSignal: a fresh deferred is created when an ad is displayed and
 * completed with true when it is hidden. That completion lets a RewardedAdapter.load that is
 * waiting on the signal go on to the next ad.
 */
package app.adapters2

import app.util2.formatDecimal
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import mediation.mapMaxError
import mediation.mapMaxErrorInfo

class RewardedAdListener2(
    private val ownerRef: WeakReference<RewardedAdapter>
) : MaxRewardedAdListener {

    override fun onAdLoaded(ad: MaxAd) {
        ownerRef.get()?.let { owner ->
            owner.listener?.apply {
                // Revenue details are reported before onLoaded, in the same way as the
                // interstitial listener.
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
        // The signal is created even when the adapter has already been collected, so a load
        // started while this ad is on screen waits on it.
        RewardedAdapter.adShownSignal = CompletableDeferred()
        ownerRef.get()?.listener?.onDisplayed()
    }

    override fun onAdHidden(ad: MaxAd) {
        ownerRef.get()?.listener?.onClosed()

        // The signal is completed after onClosed is forwarded, so the callback sees the close
        // before a waiting load resumes.
        RewardedAdapter.adShownSignal?.complete(true)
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

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        // Only the event is forwarded. The reward's type and amount are not passed on.
        ownerRef.get()?.listener?.onRewarded()
    }

}
