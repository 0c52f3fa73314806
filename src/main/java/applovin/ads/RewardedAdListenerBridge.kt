/*
 * Forwards MAX rewarded-ad events to the AdapterCallbacks that the owning RewardedAdAdapter
 * currently holds. Each callback resolves the adapter through its weak reference and delivers
 * nothing once the adapter is gone or destroy has cleared its listener. Load results become
 * onLoadFinished or onLoadError, and display events become shown, clicked, hidden or show-error
 * calls. Rewards are posted to the ad's main-thread executor.
 */
package applovin.ads

import ads.mediation.AdErrorCode
import ads.mediation.AdShowError
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode

internal class RewardedAdListenerBridge(
    private val adapter: WeakReference<RewardedAdAdapter>
) : MaxRewardedAdListener {

    override fun onAdLoaded(ad: MaxAd) {
        val adapter = adapter.get() ?: return
        // Revenue is rounded to six decimals half-down with trailing zeros stripped, and an
        // all-zero result prints as 0. For example, 0.0000001 becomes 0 and 0.00125 stays 0.00125.
        logInternal(
            "Loaded rewarded ad from ${ad.networkName} " + "other data from this ad are following: " + " format - ${ad.format} " + " size - ${ad.size} " + " network placement - ${ad.networkPlacement} " + " placement - ${ad.placement} " + " creative id - ${ad.creativeId} " + " ad review creative id - ${ad.adReviewCreativeId} " + " revenue - ${BigDecimal(ad.revenue).setScale(6, RoundingMode.HALF_DOWN).let { if (it.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else it.stripTrailingZeros() }.toPlainString()} " + " revenue precision - ${ad.revenuePrecision} " + " display name - ${ad.dspName}" + "display id - ${ad.dspId}"
        )
        adapter.listener?.let { listener ->
            listener.ad.onLoadFinished(ad.toAdInfo())
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        logClientError(
            "Show failed for ${ad.adUnitId} " + "on ${ad.networkName}: " + "${error.message} (code=${error.code})"
        )
        // Every code other than -24 is reported as OTHER, carrying MAX's message through
        // unchanged.
        adapter.get()?.listener?.onShowError(
            AdShowError(
                // -24 is reported when the ad is not ready to be shown
                code = if (error.code == -24) AdErrorCode.AD_NOT_READY else AdErrorCode.OTHER,
                message = error.message
            )
        )
    }

    override fun onAdDisplayed(ad: MaxAd) {
        logInternal("Displayed ${ad.adUnitId} from ${ad.networkName}")
        // dismissed is set before onShown is called, so it is already true when the shown event is
        // handled.
        adapter.get()?.listener?.apply {
            this.ad.dismissed = true
            this.ad.onShown()
        }
    }

    override fun onAdClicked(ad: MaxAd) {
        logInternal("Clicked ${ad.adUnitId} from ${ad.networkName}")
        adapter.get()?.listener?.let { it.ad.onClicked() }
    }

    override fun onAdHidden(ad: MaxAd) {
        logInternal("Hidden ${ad.adUnitId}")
        // onHidden always receives true from this bridge.
        adapter.get()?.listener?.let { it.ad.onHidden(true) }
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        val loadErrorInfo = toAdRequestError(error.code, error.message)
        val logMessage =
            "Load failed for $adUnitId: ${error.message} (code=${error.code}, mediated=${error.mediatedNetworkErrorCode}/${error.mediatedNetworkErrorMessage})"

        // toAdRequestError decides the severity: client errors go to the client-error log and the
        // rest to the plain client log. The listener receives the same error either way.
        if (loadErrorInfo.adAdapterLoadError.isClientError) {
            logClientError(logMessage)
        } else {
            logClient(logMessage)
        }

        adapter.get()?.listener?.onLoadError(
            loadErrorInfo
        )
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        logInternal("Reward granted for ${ad.adUnitId}: ${reward.amount} ${reward.label}")

        // The reward is logged even after the adapter has been collected; only its delivery is
        // skipped.
        val adapter = adapter.get() ?: return

        adapter.listener?.let {
            val rewardedAd = it.ad
            // Unlike the other events here, the reward is posted to mainThreadExecutor rather than
            // called directly.
            rewardedAd.mainThreadExecutor.post { rewardedAd.onRewarded() }
        }
    }
}
