/*
 * Produces AdMob query-info signals for real-time bidding. getQueryInfo suspends until
 * QueryInfo.generate answers through a mode 0 QueryInfoCallback, which yields BidTokenSuccess or
 * BidTokenError. getRtbImpressionExtensionData then turns that result into a map nested under the
 * "AdMob" key.
 */
package admob

import bidding.BidTokenError
import bidding.BidTokenResult
import bidding.BidTokenSuccess
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.query.QueryInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import android.content.Context
import android.os.Bundle

/**
 * Generates ad-serving signals for AdMob RTB mediation (`gdem_signals` extras).
 */
public object AdMobSignals {
    public suspend fun getRtbImpressionExtensionData(
        context: Context,
        adFormat: AdFormat,
        requestAgent: String,
        adSize: AdSize? = null,
    ): Map<String, Any> =
        when (val result = getQueryInfo(context, adFormat, requestAgent, adSize)) {
            is BidTokenSuccess -> {
                // For a successful query with a 320x50 size, the result is {"AdMob":
                // {"gdem_signals": query, "banner_w": 320, "banner_h": 50}}; without a size, only
                // gdem_signals is present.
                mapOf(
                    "AdMob" to
                        mutableMapOf<String, Any>("gdem_signals" to result.query).apply {
                            if (adSize != null) {
                                put("banner_w", adSize.width)
                                put("banner_h", adSize.height)
                            }
                        },
                )
            }
            is BidTokenError -> {
                // On failure, only the error text is returned, and the size is left out.
                mapOf("AdMob" to mapOf("token_error" to result.error))
            }
        }

    public suspend fun getQueryInfo(
        context: Context,
        adFormat: AdFormat,
        requestAgent: String,
        adSize: AdSize? = null,
    ): BidTokenResult {
        // Suspends until the callback fires; if the coroutine has been cancelled, the callback
        // drops the result.
        return suspendCancellableCoroutine { continuation ->
            val builder = Bundle().apply { putString("query_info_type", "requester_type_2") }
            if (adSize != null) {
                builder.run {
                    // The size is also sent in the request extras, so the generated signals match
                    // the banner dimensions.
                    putInt("adaptive_banner_w", adSize.width)
                    putInt("adaptive_banner_h", adSize.height)
                }
            }
            val adRequest =
                AdRequest
                    .Builder()
                    .setRequestAgent(requestAgent)
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, builder)
                    .build()

            QueryInfo.generate(
                context,
                adFormat,
                adRequest,
                QueryInfoCallback(continuation, 0),
            )
        }
    }
}
