/*
 * Runs one RTB banner auction and renders its winner. showAdSuspend requests a bid on the IO
 * dispatcher and reports the bid response. On success it builds an InventoryRenderer and loads it
 * on the main dispatcher. show then reports the show start and returns the renderer's view, and
 * destroy2 releases the renderer. The callback and renderer are lateinit fields shared between
 * these steps, so show depends on a successful showAdSuspend having set both.
 */
package ads.rtb.adapter

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InterstitialAd2
import ads.model.AdSize2
import ads.model.AdType2
import ads.model.LegislationData
import app.ads.bridge.AdBridge
import ads.AppServices
import app.inventory.renderer.InventoryRenderer
import app.receiver.AdSize2 as ReceiverAdSize2
import auction.AuctionType
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import events.BidResponseEvent
import extras.ExtrasMaps
import io.bidmachine.ListenerAdapter
import rtb.SdkClient
import timeout.TimeoutConfig
import android.app.Activity
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BannerAdapter(
    private val appServices: AppServices,
    private val payload: Map<*, *>,
    private val testMode: Boolean,
) : InterstitialAd2 {

    private lateinit var adapterCallback: AdEventHandler
    private lateinit var adapter: InventoryRenderer

    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, adLoadParams: AdLoadParams?) {
        // The cast throws ClassCastException unless the caller passes an AdEventCallback.
        val adapterCallback = callback as AdEventCallback
        withContext(Dispatchers.IO) {
            this@BannerAdapter.adapterCallback = adapterCallback
            val adapterRequestFactory =
                RtbRequestFactory(TimeoutConfig(23), appServices)
            val adapterPayload = RtbAdapterPayload.fromMap(payload)

            val adapterContext =
                SdkClient(appServices, activity.applicationContext)

            // The first configured bidder is used, or an empty name when there is none.
            val rtbContext = adapterRequestFactory.requestAd(
                activity,
                AdType2.BANNER,
                "Examplesoft",
                adapterPayload,
                ReceiverAdSize2(320, 50, 11),
                adapterPayload.bidders?.keys?.firstOrNull() ?: "",
                AuctionType.DSP,
                AdapterImpl2(appServices, testMode),
                null,
            )

            // The bid response is reported before the error check, so listeners receive it for
            // failed auctions too.
            adapterCallback.onBidResponses(setOf(BidResponseEvent(rtbContext)))
            val cause = rtbContext.error
            if (cause != null) {
                adapterCallback.onLoadFailed(cause)
                // Leaving here skips building the renderer, so adapter stays uninitialized after a
                // failed auction.
                return@withContext
            }

            val taskExecutorService = appServices.taskExecutorService
            adapter = InventoryRenderer(
                adController = AdType2.BANNER,
                sdkContext = adapterContext,
                taskExecutorService = taskExecutorService,
                rtbView = ListenerAdapter(
                    sdkContext = adapterContext,
                    taskExecutorService = appServices.taskExecutorService
                )
            )
            // Only the renderer load switches to the main dispatcher; the request and setup above
            // stay on IO.
            withContext(Dispatchers.Main) {
                adapter.load(rtbContext, activity, adapterCallback)
            }
        }
    }

    override fun destroy2() {
        // Covers the failure path and calls made before showAdSuspend, where the renderer was
        // never assigned and reading it would throw.
        if (::adapter.isInitialized) {
            adapter.release()
        }
    }

    override fun createView(activity: Activity): AdSize2 {
        return AdSize2.NORMAL
    }

    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        resumeHandler: ResumeHandler,
        callbackAction: CallbackAction,
    ) {
        // Answers the load call at once through the resume handler; the activity, legislation data
        // and callback action are not read.
        ExtrasMaps.dispatch(null, 1, null, resumeHandler)
    }

    override fun show(): View? {
        adapterCallback.onShowStarted()
        return adapter.showView(AdBridge(this, 17))
    }
}
