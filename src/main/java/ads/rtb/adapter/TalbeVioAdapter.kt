/*
 * Follows the same auction flow as the rewarded adapter but for MANUAL_NEWS. It also requires the
 * winning creative to be a TalbeVio and fetches its button icon before loading. The order is:
 * auction on IO, report bid extras, renderer creation, creative check, icon fetch, icon report,
 * then renderer load on Main. Each failure reports one onError and returns without loading. show()
 * and destroy2 rely on the callback and renderer set here.
 */
package ads.rtb.adapter

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.RewardedAd2
import ads.auction.AuctionType
import ads.display.adSize
import ads.model.AdType2
import ads.model.LegislationData
import ads.report.BidResultExtras
import rtb.AdResponse2 as BidRequestResult
import ads.rtb2.ServerUrlConfig as ResponseContext
import ads.util.notifyLoadResult
import adError.AdError as AdError2
import adError.AdErrorCode
import ads.AppServices
import app.inventory.renderer.InventoryRenderer
import android.app.Activity
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import io.bidmachine.b0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TalbeVioAdapter(private val appServices: AppServices, private val payload: Map<String, Any>, private val debugMode: Boolean) : RewardedAd2 {

    private lateinit var adapter: InventoryRenderer
    /**
     * Internal so module code can read it; set at the start of showAdSuspend and used by show().
     */
    internal lateinit var adapterCallback: AdEventHandler

    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, params: AdLoadParams): Unit =
        withContext(Dispatchers.IO) {
            adapterCallback = callback
            val rtbRequester = RtbRequester({ System.currentTimeMillis() }, appServices)
            val requestPayload = RtbAdapterPayload.fromMap(payload)
            val responseContext = ResponseContext(appServices, activity.applicationContext)
            val adSize = activity.adSize()
            // First bidder key, or an empty string when there are no bidders.
            val adapterIds = requestPayload.bidders?.keys?.firstOrNull() ?: ""

            val adapterConnection = AdapterImpl2(appServices, debugMode)
            val requestResult =
                rtbRequester.request(activity, AdType2.MANUAL_NEWS, "ExampleStudio", requestPayload, adSize, adapterIds, AuctionType.DSP, adapterConnection, null)
            // Reported before the error check, so the callback gets bid extras even when the
            // auction failed.
            callback.onRewardedData(BidResultExtras(requestResult).toMap())
            if (requestResult.error != null) {
                callback.onError(requestResult.error)
                return@withContext
            }
            val eventListener = b0_2(responseContext, appServices.taskExecutorService)
            // Created before the creative and icon checks, so destroy2 releases it even when one
            // of those checks fails.
            adapter = InventoryRenderer(AdType2.MANUAL_NEWS, responseContext, appServices.taskExecutorService, eventListener)
            val admDsp = requestResult.seatBid?.winningBid?.admDsp
            // A missing winning bid or creative also fails this check, because null is never an
            // instance of TalbeVio.
            if (admDsp !is DspCreative.TalbeVio) {
                val adError = AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Invalid TalbeVio format.")
                callback.onError(adError)
                return@withContext
            }
            // Fetched on the IO dispatcher from the creative's image button URL; a null result
            // counts as a failure.
            val requestIcon = rtbRequester.fetchIcon(activity, admDsp.imageButton.imageUrl)
            if (requestIcon == null) {
                val adError = AdError2(AdErrorCode.SDK_INVALID_REQUEST, "TalbeVio icon loading failed.")
                callback.onError(adError)
                return@withContext
            } else {
                // The icon reaches the callback under the "MANUAL_NEWS" key before the renderer
                // starts loading.
                callback.onRewardedData(mapOf("MANUAL_NEWS" to requestIcon))
            }
            // Renderer loading is switched to the Main dispatcher, as in the rewarded adapter.
            withContext(Dispatchers.Main) {
                loadRtbAd(activity, requestResult, callback)
            }
        }

    override fun loadAd2(activity: Activity, data: LegislationData, resume: ResumeHandler, action: CallbackAction) {
        // Reports a result at once with fixed arguments; the actual request is made only in
        // showAdSuspend.
        notifyLoadResult(null, 1, null, resume)
    }

    override fun destroy2() {
        // Skips release when no auction succeeded, because the renderer is assigned only after an
        // error-free result.
        if (::adapter.isInitialized) {
            adapter.release()
        }
    }

    override fun show(activity: Activity) {
        adapterCallback.onShowStarted()
        // Releases the renderer when showView invokes its completion lambda.
        adapter.showView { destroy2() }
    }

    /**
     * Runs only after the creative and icon checks have passed, on the Main dispatcher; the
     * callback it receives is the same object stored in adapterCallback.
     */
    private fun loadRtbAd(activity: Activity, requestResult: BidRequestResult, callback: AdEventHandler) {
        // AdEventHandler's onLoadFailed() is its loaded report, as the network adapters use it.
        adapter.loadRtb(requestResult, activity) { error ->
            if (error == null) callback.onLoadFailed() else callback.onError(error)
        }
    }
}
