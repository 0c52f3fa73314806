/*
 * Loads interstitial or rewarded-video bids through the Amazon APS SDK, picked by the type
 * integer. loadAd2 initializes AmazonAdapter with the app key from the lazily parsed placements.
 * showAdSuspend builds a custom-mediation request for the configured slot, and
 * InterstitialAdCallback or RewardedAdCallback receives its result.
 */
package ads.bidding

import adapter.AdapterImpl
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.RewardedAd2
import ads.model.LegislationData
import app.ads8.AmazonAdapter
import android.app.Activity
import com.amazon.aps.ads.ApsAdNetworkInfo
import com.amazon.aps.ads.ApsAdRequest
import com.amazon.aps.ads.model.ApsAdFormat
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import java.lang.ref.WeakReference

internal class TypedAdLoader(private val type: Int, placements: Map<*, *>) : RewardedAd2, AdapterImpl {
    /**
     * Placements are parsed on first access in loadAd2 or showAdSuspend, so a parse failure
     * appears there rather than at construction.
     */
    private val config = when (type) {
        1 -> lazy { placements.parseJson() }
        else -> lazy { placements.parseJson() }
    }

    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        resumeHandler: ResumeHandler,
        callbackAction: CallbackAction
    ) {
        val data = config.value
        // Only initialization happens here; no bid is requested until showAdSuspend.
        AmazonAdapter.initialize(
            data.appKey,
            activity,
            false,
            resumeHandler,
            callbackAction
        )
    }

    override fun show(activity: Activity) {
        when (type) {
            0 -> {
            }

            else -> {
            }
        }
    }

    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, params: AdLoadParams) {
        val data = config.value

        // InterstitialAdFactory passes 0 and RewardedAdFactory passes 1. Any value other than 0
        // takes the rewarded branch.
        when (type) {
            0 -> {
                val aDID: String = data.apsSlotUuid
                val weakHandler = WeakReference(callback)
                val adListener = InterstitialAdCallback(weakHandler)

                val nativeInfo = ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION)
                val request: DTBAdRequest = ApsAdRequest(
                    aDID,
                    ApsAdFormat.INTERSTITIAL,
                    nativeInfo
                )
                // Interstitial requests use the SDK's interstitial size for the slot instead of
                // explicit dimensions.
                request.setSizes(DTBAdSize.DTBInterstitialAdSize(aDID))
                request.loadAd(adListener)
            }

            else -> {
                val aDID: String = data.apsSlotUuid
                val weakHandler = WeakReference(callback)
                val adListener = RewardedAdCallback(weakHandler)

                val nativeInfo = ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION)
                val request: DTBAdRequest = ApsAdRequest(
                    aDID,
                    ApsAdFormat.REWARDED_VIDEO,
                    nativeInfo
                )
                // Rewarded video asks for a fixed 320 by 480 video size on the same slot.
                request.setSizes(DTBAdSize.DTBVideo(320, 480, aDID))
                // This returns once the request is started; the bid result reaches
                // RewardedAdCallback later.
                request.loadAd(adListener)
            }
        }
    }

    override fun destroy2() {
        when (type) {
            0 -> {
            }

            else -> {
            }
        }
    }

    private fun releaseResources() {}
    private fun clearState() {}
}
