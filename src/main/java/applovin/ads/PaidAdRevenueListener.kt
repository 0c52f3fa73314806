/*
 * Logs each paid-revenue callback and, while the weakly held owner is still alive and has a
 * listener, passes the converted revenue to it. kind chooses the owner class: 0 is a banner, 1 is
 * an interstitial and any other value is rewarded. Rewarded listeners receive the converted value
 * through onAdLoaded, and the other two through handleResult.
 */
package applovin.ads

import com.applovin.mediation.MaxAd
import common.AdUtils
import java.lang.ref.WeakReference

/**
 * Forwards paid ad revenue to the listener of the ad that owns this callback; only acts while
 * that owner is still reachable.
 */
class PaidAdRevenueListener(
    val kind: Int,
    val owner: WeakReference<*>,
) : Function1<MaxAd, Any?> {
    /**
     * Every path returns Unit, including early exits when the owner is gone or has no listener.
     */
    override fun invoke(ad: MaxAd): Any? {
        when (kind) {
            0 -> {
                logInternal(
                    "Revenue paid: ${ad.revenue} (${ad.revenuePrecision}) by ${ad.networkName}"
                )
                // kind must match the owner's class. A cleared reference returns early, but a live
                // owner of another class would fail this cast.
                val adapter = owner.get() as BannerAdHandle? ?: return Unit
                val listener = adapter.listener ?: return Unit
                listener.handleResult(AdUtils.fromAd(ad))
                return Unit
            }

            1 -> {
                logInternal(
                    "Revenue paid: ${ad.revenue} (${ad.revenuePrecision}) by ${ad.networkName}"
                )
                val adapter = owner.get() as InterstitialAdHandle? ?: return Unit
                val listener = adapter.listener ?: return Unit
                listener.handleResult(AdUtils.fromAd(ad))
                return Unit
            }

            else -> {
                logInternal(
                    "Revenue paid: ${ad.revenue} (${ad.revenuePrecision}) by ${ad.networkName}"
                )
                val adapter = owner.get() as RewardedAdAdapter? ?: return Unit
                val listener = adapter.listener ?: return Unit
                listener.onAdLoaded(AdUtils.fromAd(ad))
                return Unit
            }
        }
    }
}
