/*
 * Handles the result of creating a Moloco native ad. On failure it reports an AdError to
 * w.onFailure; otherwise it stores the ad in x and loads it with u, passing the adapter as the
 * second argument.
 */
package adapter.moloco

import com.google.ads.mediation.moloco.c_2
import com.google.android.gms.ads.AdError
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAd
import kotlin.jvm.internal.Lambda

class MolocoNativeCallback(
    @JvmField val adapter: c_2
) : Lambda<Unit>(2), (NativeAd?, MolocoAdError.AdCreateError?) -> Unit {

    override fun invoke(nativeAd: NativeAd?, createError: MolocoAdError.AdCreateError?) = with(adapter) {
        // Only a null ad counts as failure, so a non-null ad is loaded even if an error came with
        // it. A null ad with no error becomes code 103.
        if (nativeAd == null)
            w.onFailure(if (createError != null)
                AdError(createError.errorCode, createError.description, "com.moloco.sdk")
            else AdError(103, "Moloco ad object returned was null.", "com.google.ads.mediation.moloco"))
        else {
            x = nativeAd
            nativeAd.load(u, adapter)
        }
    }
}
