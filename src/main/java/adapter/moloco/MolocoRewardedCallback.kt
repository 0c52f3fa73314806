/*
 * Handles the result of creating a Moloco rewarded interstitial ad. On failure it reports an
 * AdError to a.onFailure; otherwise it stores the ad in e and loads it with c, passing the adapter
 * as the second argument.
 */
package adapter.moloco

import com.google.ads.mediation.moloco.d_2
import com.google.android.gms.ads.AdError
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAd
import kotlin.jvm.internal.Lambda

class MolocoRewardedCallback(
    @JvmField val adapter: d_2
) : Lambda<Unit>(2), (RewardedInterstitialAd?, MolocoAdError.AdCreateError?) -> Unit {

    override fun invoke(ad: RewardedInterstitialAd?, createError: MolocoAdError.AdCreateError?) = with(adapter) {
        // The error wins over a non-null ad, so both being present still reports failure. A
        // missing ad alone becomes code 103.
        if (createError != null)
            a.onFailure(AdError(createError.errorCode, createError.description, "com.moloco.sdk"))
        else if (ad == null) {
            a.onFailure(AdError(103, "Moloco ad object returned was null.", "com.google.ads.mediation.moloco"))
        } else {
            e = ad
            e.load(c, adapter)
        }
    }
}
