/*
 * Runs the two steps of a server-to-server Google ad request. getQueryInfo builds a request for
 * the given format and collects SDK signals to obtain query info. requestCreative sends the S2S
 * parameters, which carry that query info, through an RTB bid and maps the outcome to an AdResult.
 * Callers create one proxy per load and call getQueryInfo before requestCreative, as AdxAdapter
 * does.
 */
package ads.fullscreen

import android.app.Activity
import android.os.Bundle
import com.google.android.gms.ads.AdFormat
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.adx.s2s.S2SGoogleAdParameters
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import ads.AppServices
import ads.sdk.init.AdsSdkFacade
import ads.loader.Request
import ads.loader2.RewardedRequest
import banner2.AdSize2
import banner2.BannerRequest
import ads.error.AdError2
import ads.error.AdErrorCode
import signals.SignalsCollected
import signals.SignalsError
import age.signals.DelegatingListener
import rtb2.RtbAdapter
import rtbtype.RequestType
import app.ads4.SizeSpec

class S2SProxy (
    val context: Activity,
    val appServices: AppServices,
    val adAdapterID: String,
    val adUnit: AdUnits,
    val rtbPayload: RtbAdapterPayload?
) {

    /**
     * Throws IllegalStateException for any format other than banner, interstitial or rewarded.
     */
    suspend fun getQueryInfo(adFormat: AdFormat, adSize: AdSize2? = null): AdQueryResult {

        val configuration = when(adFormat) {
            AdFormat.BANNER -> {
                // 320x50 always comes first and becomes the primary size. For example, an adaptive
                // 360x57 gives [320x50, 360x57], while null or an equal 320x50 gives just
                // [320x50].
                val adSizes = buildList {
                    add(STANDARD_BANNER_SIZE)
                    if (adSize != null && adSize != STANDARD_BANNER_SIZE)
                        add(adSize)
                }
                BannerRequest(
                    "requester_type_8", null, LinkedHashSet(), null, LinkedHashMap(), Bundle(),
                    HashSet(), HashSet(), LinkedHashMap(), null, null,
                    adSizes.first(), adSizes.toList(), null, false, 0
                )
            }
            AdFormat.INTERSTITIAL -> Request(
                "requester_type_8", null, LinkedHashSet(), null, LinkedHashMap(), Bundle(),
                HashSet(), HashSet(), LinkedHashMap(), null, null, 0
            )
            AdFormat.REWARDED -> RewardedRequest(
                "requester_type_8", null, LinkedHashSet(), null, LinkedHashMap(), Bundle(),
                HashSet(), HashSet(), LinkedHashMap(), null, null, 0
            )
            else -> {
                throw IllegalStateException("Unsupported S2S Google ad format: $adFormat")
            }
        }

        // A SignalsError yields null query info.
        val queryInfo = when(val queryResult = AdsSdkFacade.Companion.instance.collectSignals(configuration)) {
            is SignalsCollected -> queryResult.signals.queryInfo
            is SignalsError -> null
        }
        // Collected query info is returned inside a QueryFailure, and AdxAdapter's QueryFailure
        // branch relies on this. Missing info gives a QueryGenerationFailure.
        return if (queryInfo != null) QueryFailure(queryInfo) else QueryGenerationFailure()
    }

    fun requestCreative(parameters: S2SGoogleAdParameters): AdResult {
        val config = AdxS2sRequest(
            appServices = appServices,
            adNetworkName = "Adx",
            debugEnabled = parameters.nonPersonalized == true,
            parameters = parameters
        )

        val rtbAdapter = DelegatingListener(RtbAdapter(10), appServices)
        // The bid always requests a single 320x50 size, whatever size getQueryInfo was given.
        val ad = rtbAdapter.buildRtbBid(
            context,
            adUnit.type,
            "Adx",
            rtbPayload,
            listOf(SizeSpec(320, 50)),
            adAdapterID,
            RequestType.TM,
            config,
            null
        )

        // The error is checked first, so a response carrying both an error and a creative yields
        // ErrorResult2. If there is neither, the result is a NO_FILL error.
        if (ad.error != null) {
            return ErrorResult2(ad.error)
        }
        if (ad.creative != null) {
            return RtbErrorMessage(ad.creative)
        }
        return ErrorResult2(AdError2(AdErrorCode.NO_FILL, "S2S returned no fill"))
    }

    companion object {
        private val STANDARD_BANNER_SIZE = AdSize2(320, 50)

        /**
         * For example, {"a": ["1", "2"], "b": ["x"]} gives "a=1,2&b=x". A null or empty map gives
         * null, a key with an empty list gives "a=", and nothing is URL-encoded.
         */
        fun joinQueryParams(targetingParams: Map<String, Iterable<String>>?): String? {
            return targetingParams?.map { (key, value) ->
                "$key=${value.joinToString(",")}"
            }?.joinToString("&")?.takeIf { it.isNotEmpty() }
        }
    }

}
