/*
 * Requests an Amazon APS banner bid and hands the result to mediation instead of rendering an ad.
 * load stores the event handler, builds an ApsAdRequest sized to AdSize2.NORMAL for the configured
 * slot, and suspends until BannerBidCallback resumes the coroutine. placements and payload are
 * parsed lazily from the constructor maps, and BannerBidCallback reads both when a response
 * arrives.
 */
package app.amazon.bidding

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.InterstitialAd2
import ads.model.AdSize2
import ads.model.CreativeApi
import ads.model.LegislationData
import android.app.Activity
import android.content.Context
import android.view.View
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

class AmazonBannerAdapter(
    placements: Map<*, *>,
    payload: Map<*, *>
) : InterstitialAd2, AdNetworkProvider, AdapterImpl {

    /**
     * Written by load and read by show, so it stays null until load has run.
     */
    var loadCallback: AdEventHandler? = null

    /**
     * Parsed from the raw constructor map on first access, not at construction.
     */
    val placements: AmazonPlacementData by lazy { AmazonPlacementData.Companion.fromMap(placements) }

    val payload: AmazonPayloadData by lazy { AmazonPayloadData.Companion.fromMap(payload) }

    override suspend fun load(
        activity: Activity,
        callback: AdEventHandler,
        loadParams: AdLoadParams
    ) = suspendCancellableCoroutine<Unit> { continuation ->
        loadCallback = callback

        // This slot UUID feeds the size, the request and, later, the bid JSON built in
        // BannerBidCallback.
        val slotId = placements.apsSlotUuid
        val bannerAdSize = AdSize2.NORMAL
        val dtbAdsSize = DTBAdSize(bannerAdSize.width, bannerAdSize.height, slotId)
        val dtbRequest = ApsAdRequest(slotId, ApsAdFormat.BANNER, ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION))
        dtbRequest.setSizes(dtbAdsSize)
        // The coroutine stays suspended until BannerBidCallback resumes it from onSuccess or
        // onFailure.
        dtbRequest.loadAd(BannerBidCallback(callback as AdEventCallback, continuation, this))
    }

    override fun createView(activity: Activity): AdSize2 {
        return AdSize2.NORMAL
    }

    /**
     * Always false, because this adapter only supplies bids and show renders nothing.
     */
    override fun isReady2() = false

    override fun destroy() {}

    override fun loadAd(activity: Activity, data: LegislationData, resumeHandler: ResumeHandler, callbackAction: CallbackAction) {
        AmazonAdapter.initialize(placements.appKey, activity, false, resumeHandler, callbackAction)
    }

    override suspend fun initialize3(context: Context): Any {
        return y_2.a
    }

    override fun getInfo(): CreativeApi? {
        return null
    }

    /**
     * Renders nothing and returns null; if a loadCallback is stored, it passes that handler to
     * e_2.o with a message naming another SDK as the renderer.
     */
    override fun show(): View? {
        loadCallback?.let {
            com.mbridge.msdk.config.component.base.e_2.o(4, "No implementation. Should be rendered via other sdk.", it)
        }
        return null
    }
}
