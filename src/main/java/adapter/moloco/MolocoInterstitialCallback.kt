/*
 * Handles the result of creating a Moloco interstitial ad. On failure it reports an AdError to
 * a.onFailure; otherwise it stores the ad in e and loads it with c, passing the adapter as the
 * second argument.
 */
package adapter.moloco

import com.google.ads.mediation.moloco.b_2
import com.google.android.gms.ads.AdError
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError
import kotlin.jvm.internal.Lambda

class MolocoInterstitialCallback(
    @JvmField val adapter: b_2
) : Lambda<Unit>(2), (InterstitialAd?, MolocoAdError.AdCreateError?) -> Unit {

    override fun invoke(ad: InterstitialAd?, createError: MolocoAdError.AdCreateError?) = with(adapter) {
        // The creation error is checked first, so an error is reported even when an ad object also
        // arrived. A missing ad alone becomes code 103.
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
