/*
 * Requests an Amazon APS interstitial bid and passes it to mediation without showing an ad itself.
 * load keeps the handler for show, builds an interstitial-sized ApsAdRequest for the configured
 * slot, and suspends until InterstitialBidCallback resumes it. placements and payload are parsed
 * lazily from the constructor maps and read by that callback when a bid arrives.
 */
package app.amazon.bidding

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.RewardedAd2
import ads.model.CreativeApi
import ads.model.LegislationData
import android.app.Activity
import android.content.Context
import app.ads8.AmazonAdapter
import app.amazon.AmazonPayloadData
import app.amazon.placement.AmazonPlacementData
import bq.y_2
import com.amazon.aps.ads.ApsAdNetworkInfo
import com.amazon.aps.ads.ApsAdRequest
import com.amazon.aps.ads.model.ApsAdFormat
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.DTBAdSize
import mediation.AdapterImpl
import kotlinx.coroutines.suspendCancellableCoroutine

class AmazonInterstitialAdapter(
    placements: Map<*, *>,
    payload: Map<*, *>
) : RewardedAd2, AdNetworkProvider, AdapterImpl {

    /**
     * Written by load; show does nothing while it is null.
     */
    var loadCallback: AdEventHandler? = null

    val placements: AmazonPlacementData by lazy { AmazonPlacementData.Companion.fromMap(placements) }

    /**
     * Parsed from the raw constructor map on first access; the callback reads it to find the
     * Amazon bidder payload.
     */
    val payload: AmazonPayloadData by lazy { AmazonPayloadData.Companion.fromMap(payload) }
    override suspend fun initialize3(context: Context): Any {
        return y_2.a
    }

    override suspend fun load(activity: Activity, callback: AdEventHandler, loadParams: AdLoadParams) = suspendCancellableCoroutine<Unit> {
        loadCallback = callback

        val slotId = placements.apsSlotUuid
        // The callback receives this adapter so it can read payload and placements once the
        // response arrives.
        val adCallback = InterstitialBidCallback(callback, it, this)
        val dtbRequest = ApsAdRequest(
            slotId,
            ApsAdFormat.INTERSTITIAL,
            ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION)
        )
        // Unlike the banner adapter, no width or height is given, because DTBInterstitialAdSize
        // takes only the slot id.
        dtbRequest.setSizes(DTBAdSize.DTBInterstitialAdSize(slotId))
        dtbRequest.loadAd(adCallback)
    }

    /**
     * Always false, because the adapter only bids and never shows an ad.
     */
    override fun isReady2() = false

    override fun destroy() {}

    override fun loadAd(activity: Activity, data: LegislationData, resumeHandler: ResumeHandler, callbackAction: CallbackAction) {
        AmazonAdapter.initialize(placements.appKey, activity, false, resumeHandler, callbackAction)
    }

    override fun getInfo(): CreativeApi? {
        return null
    }

    /**
     * Shows nothing; if a loadCallback is stored, it passes that handler to e_2.o with a message
     * naming another SDK as the renderer.
     */
    override fun show(activity: Activity) {
        loadCallback?.let {
            com.mbridge.msdk.config.component.base.e_2.o(4, "No implementation. Should be rendered via other sdk.", it)
        }
    }
}
