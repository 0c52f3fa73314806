package ads.adapter2

import ads.state.ExtensionResult
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdSize
import navidad.adapter.ErrorResult2
import navidad.adapter.NativeResult
import navidad.adapter.TokenResult

/**
 * Object responsible for generating AdMob header bidding signals.
 */
object AdMobSignalProvider {

    /**
     * Generates header bidding signals from AdMob.
     *
     * @param adFormat The AdMob [AdFormat] type (BANNER, INTERSTITIAL, or REWARDED).
     * @param adUnitId The ad unit ID set on the signal request.
     * @param size Optional ad size for banner format.
     * @return A [NativeResult] containing the signal token on success, or error details on failure.
     */
    suspend fun getQueryInfo(
        adFormat: AdFormat,
        adUnitId: String,
        size: AdSize? = null
    ): NativeResult {
        // Both are null without a size.
        val width = size?.width
        val height = size?.height
        val adRequest: ac.g_2 = when (adFormat) {
            AdFormat.BANNER -> {
                val builder = Nb.j_2("requester_type_2")
                builder.m = emptyList()
                val bannerBuilder = builder.e(adUnitId) as Nb.j_2
                // A missing size becomes 0 x 0.
                val bannerSize = Nb.b_2(width ?: 0, height ?: 0)
                bannerBuilder.l = bannerSize
                // The same size is both the primary size and the only listed size.
                bannerBuilder.m = listOf(bannerSize)
                bannerBuilder.f()
            }

            AdFormat.INTERSTITIAL -> {
                (Vb.d_2().e(adUnitId) as Vb.d_2).f()
            }

            AdFormat.REWARDED -> {
                (Yb.f_2().e(adUnitId) as Yb.f_2).f()
            }

            else -> {
                // Other formats throw IllegalStateException instead of returning an ErrorResult2.
                error("Unsupported AdMob HB ad format: $adFormat")
            }
        }

        // A null error message is replaced by a fixed text, so ErrorResult2 always carries a
        // message.
        return when (val result = Lb.b_2.a.b(adRequest)) {
            is ac.e_2 -> TokenResult(result.a.a)
            is ac.d_2 -> ErrorResult2(result.a.c ?: "Signal generation failed")
        }
    }

    /**
     * A convenience method that generates a signal and formats it as an impression data map.
     *
     * @param adFormat The AdMob [AdFormat] type.
     * @param adUnitId The ad unit ID set on the signal request.
     * @param size Optional ad size for banner format.
     * @return [ExtensionResult.Success] with signal data, or [ExtensionResult.Error].
     */
    suspend fun getRtbImpressionExtensionData(
        adFormat: AdFormat,
        adUnitId: String,
        size: AdSize? = null
    ): ExtensionResult {
        // Errors are passed through with their message under the same AdMob adapter id.
        return when (val result = getQueryInfo(adFormat, adUnitId, size)) {
            is TokenResult -> {
                // The map is mutable so banner keys can be added. For a 320 x 50 size it also gets
                // banner_w=320 and banner_h=50. Without a size, only gdem_signals is present.
                val data = mutableMapOf<String, Any?>(
                    "gdem_signals" to result.token
                )
                // Add banner dimensions if available
                size?.let {
                    data["banner_w"] = it.width
                    data["banner_h"] = it.height
                }
                ExtensionResult.Success(
                    adapterId = "AdMob",
                    data = data
                )
            }

            is ErrorResult2 -> {
                ExtensionResult.Error(
                    adapterId = "AdMob",
                    error = result.errorMessage
                )
            }
        }
    }
}
