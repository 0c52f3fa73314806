/*
 * Relays AppLovin MAX rewarded-ad events to the callback of the AppLovinRewardedAd it was created
 * for. The reference is weak, so once that ad is collected every event is dropped. Display and
 * hide events also drive AppLovinRewardedAd.pendingCompletion, the shared deferred that makes the
 * next load wait until the shown ad is closed.
 */
package ads.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import format.ResultUtils
import kotlinx.coroutines.CompletableDeferred
import util.BitmapUtil
import java.lang.ref.WeakReference

/**
 * Listener para los eventos de un rewarded de AppLovin MAX.
 */
internal class AppLovinRewardedListener(
    private val adRef: WeakReference<AppLovinRewardedAd>,
) : MaxRewardedAdListener {

    override fun onAdClicked(ad: MaxAd) {
        adRef.get()?.callback?.onClose()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        adRef.get()?.callback?.onImpression(BitmapUtil.toDisplayError(error))
    }

    override fun onAdDisplayed(ad: MaxAd) {
        // A new deferred replaces any earlier one on each display, so the next load waits for this
        // ad to close.
        AppLovinRewardedAd.pendingCompletion = CompletableDeferred()
        adRef.get()?.callback?.onCompleted()
    }

    override fun onAdHidden(ad: MaxAd) {
        adRef.get()?.callback?.onExpired()
        // Completing with true releases a waiting load. Completing the same deferred again has no
        // effect.
        AppLovinRewardedAd.pendingCompletion?.complete(true)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        adRef.get()?.callback?.onError(BitmapUtil.toLoadError(error))
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        adRef.get()?.callback?.onClick()
    }

    override fun onAdLoaded(ad: MaxAd) {
        // Revenue details go to the handler as a map holding the network name, the formatted
        // revenue and its precision.
        val map = mapOf(
            "revenuePartner" to ad.networkName,
            "revenue" to ResultUtils.formatRevenue(ad.revenue),
            "revenuePrecision" to ad.revenuePrecision,
        )
        adRef.get()?.callback?.onRewardedData(map)
        adRef.get()?.callback?.onLoadFailed()
    }
}
