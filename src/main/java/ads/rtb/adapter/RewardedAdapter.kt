/*
 * Runs a DSP auction for a rewarded slot and, when the bid result carries no error, loads it into
 * an InventoryRenderer that show() later displays. The request is made on the IO dispatcher, and
 * the renderer load runs on the Main dispatcher. showAdSuspend must run first: it stores the
 * callback that show() reads and creates the renderer that show() and destroy2() use. loadAd2
 * sends no request and only reports through notifyLoadResult.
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
import ads.rtb2.ServerUrlConfig as ResponseContext
import ads.util.notifyLoadResult
import ads.AppServices
import app.inventory.renderer.InventoryRenderer
import android.app.Activity
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import io.bidmachine.b0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RewardedAdapter(private val appServices: AppServices, private val payload: Map<String, Any>, private val debugMode: Boolean) : RewardedAd2 {

    /**
     * Assigned only after an auction without error, which is why destroy2 checks isInitialized.
     */
    private lateinit var adapter: InventoryRenderer
    /**
     * Set at the start of showAdSuspend, before any network work, and read again by show().
     */
    private lateinit var callback: AdEventHandler

    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, params: AdLoadParams): Unit = withContext(Dispatchers.IO) {
        this@RewardedAdapter.callback = callback
        val rtbRequester = RtbRequester({ System.currentTimeMillis() }, appServices)
        val requestPayload = RtbAdapterPayload.fromMap(payload)

        val responseContext = ResponseContext(appServices, activity.applicationContext)
        val adSize = activity.adSize()
        // First key of the bidders map, or an empty string when bidders is null or empty.
        val adapterIds = requestPayload.bidders?.keys?.firstOrNull() ?: ""
        val adapterConnection = AdapterImpl2(appServices, debugMode)
        val requestResult = rtbRequester.request(activity, AdType2.REWARDED, "ExampleStudio", requestPayload, adSize, adapterIds, AuctionType.DSP, adapterConnection, null)
        // Bid extras are reported before the error check, so the callback receives them for a
        // failed auction too.
        callback.onRewardedData(BidResultExtras(requestResult).toMap())
        if (requestResult.error != null) {
            callback.onError(requestResult.error)
            return@withContext
        }
        // The listener and the renderer share one response context and the task executor service.
        val eventListener = b0_2(responseContext, appServices.taskExecutorService)
        adapter = InventoryRenderer(AdType2.REWARDED, responseContext, appServices.taskExecutorService, eventListener)
        // The loaded report (AdEventHandler's onLoadFailed(), as the network adapters use it) or onError
        // fires later, from the renderer's completion callback, not when this
        // block returns.
        withContext(Dispatchers.Main) {
            adapter.loadRtb(requestResult, activity) { error ->
                if (error == null) callback.onLoadFailed() else callback.onError(error)
            }
        }
    }

    override fun loadAd2(activity: Activity, data: LegislationData, resume: ResumeHandler, action: CallbackAction) {
        // Reports a result at once with fixed arguments; the real request happens only in
        // showAdSuspend.
        notifyLoadResult(null, 1, null, resume)
    }

    override fun destroy2() {
        // Skips release when showAdSuspend never ran or returned at the error check.
        if (::adapter.isInitialized) {
            adapter.release()
        }
    }

    override fun show(activity: Activity) {
        callback.onShowStarted()
        // The renderer is released from the showView completion lambda, whenever showView invokes
        // it.
        adapter.showView { destroy2() }
    }
}
