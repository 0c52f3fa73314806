/*
 * Runs a server-side Google bid for one ad unit in two steps. requestQueryInfo first produces a
 * query-info token. fetchBid then passes S2SGoogleAdParameters built around that token to
 * CallbackHub and maps the AuctionResponse to an AdResult. The constructor's context, adUnit,
 * rendererId and payload all feed that parse call. buildQueryString formats targeting for the
 * contentUrl parameter.
 */
package ads2

import android.app.Activity
import android.os.Bundle
import adError.AdErrorCode
import adError.AdError as AdError2
import admob.QueryInfoCallback
import ads.AppServices
import app.events2.CallbackHub
import app.receiver.AdSize2
import auction.AuctionType
import bidding.AuctionResponse
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.query.QueryInfo
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.adx.s2s.S2SGoogleAdParameters
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import config.TimeoutConfig
import kotlinx.coroutines.suspendCancellableCoroutine

class AdmobBidRequester(
    val context: Activity,
    val appServices: AppServices,
    val rendererId: String,
    val adUnit: AdUnits,
    val payload: RtbAdapterPayload,
) {
    /**
     * Wraps the parameters in an S2SGoogleAdNetwork and hands it, with the stored payload, to
     * parseRtbResponse, using the fixed renderer name "Adx" for both.
     */
    suspend fun fetchBid(
        parameters: S2SGoogleAdParameters,
    ): AdResult {
        val adNetwork = S2SGoogleAdNetwork(
            appServices = appServices,
            rendererId = "Adx",
            testMode = parameters.nonPersonalizedAd == true,
            parameters = parameters
        )

        val callbackHub = CallbackHub(TimeoutConfig(23), appServices)
        val response: AuctionResponse = callbackHub.parseRtbResponse(
            activity = context,
            adType = adUnit.type,
            renderId = "Adx",
            payload = payload,
            adSize = AdSize2(320, 50, 11),
            placementId = rendererId,
            auctionType = AuctionType.TM,
            network = adNetwork,
            listener = null
        )

        // AuctionResponse -> AdResult
        return when {
            // Error is checked before token, so a response carrying both still becomes
            // AdLoadFailure, and one with neither falls through to NO_FILL.
            response.error != null -> {
                AdLoadFailure(error = response.error!!)
            }

            response.token != null -> {
                BidSuccess(token = response.token!!)
            }

            else -> {
                AdLoadFailure(error = AdError2(AdErrorCode.NO_FILL, "S2S returned no fill"))
            }
        }
    }

    /**
     * Suspends until QueryInfoCallback resumes the continuation; InterstitialAdapter treats a null
     * result as a failed token.
     */
    suspend fun requestQueryInfo(
        activity: Activity,
        format: AdFormat,
    ): String? = suspendCancellableCoroutine { continuation ->
        val extras = Bundle().apply { putString("query_info_type", "requester_type_8") }
        val request = AdManagerAdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()
        QueryInfo.generate(activity, format, request, QueryInfoCallback(continuation))
    }

    /**
     * Each entry becomes key=values, with values comma-joined and entries joined by &, as-is; for
     * example {a=[1,2], b=[x]} gives a=1,2&b=x. A null or empty map yields null.
     */
    fun buildQueryString(map: Map<String, List<String>>?): String? =
        map?.entries
            ?.joinToString(separator = "&") { (key, values) -> "$key=${values.joinToString(",")}" }
            ?.takeIf { it.isNotEmpty() }
}
