/*
 * Runs an RTB auction for the dream-bubble format and shows the winning creative inside a closable
 * overlay. showAdSuspend requests a bid on IO and reports it. On success it builds an
 * InventoryRenderer and loads the response on the main dispatcher through a DelegatingAdapter.
 * show takes the renderer's view, sizes it from the winning creative's options, and wraps it with
 * a close button in a new RelativeLayout. The renderer, response and callback are lateinit fields
 * set by showAdSuspend, so show must follow a successful load.
 */
package ads.rtb.adapter

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ad.adapter.AdEventCallback
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InterstitialAd2
import ads.callbacks.AdCallbackHandler
import ads.model.AdSize2
import ads.model.AdType2
import ads.model.LegislationData
import app.adapters.DelegatingAdapter
import ads.AppServices
import app.inventory.renderer.InventoryRenderer
import app.media.util.AppUtils
import app.rtb.creative.CreativeSize
import ads.auction.AuctionType
import com.mbridge.msdk.config.component.base.e_2 as ShowFailureReporter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import events.BidResponseEvent
import ads.util.notifyLoadResult
import io.bidmachine.b0_2 as ListenerAdapter
import rtb.AdResponse2
import ads.rtb2.ServerUrlConfig as SdkClient
import ads.rtb.adapter.RtbRequester as RtbRequestFactory
import timeout.TimeoutConfig
import views.removeFromParent
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DreamBubbleAdapter(
    private val appServices: AppServices,
    private val payload: Map<*, *>,
    private val testMode: Boolean,
) : InterstitialAd2 {
    private lateinit var adapter: InventoryRenderer
    private lateinit var rtbContext: AdResponse2
    internal lateinit var adapterCallback: AdEventHandler
    /**
     * Weak reference to the overlay last built by show, so this field alone does not keep the
     * layout alive once the host drops it.
     */
    private var admDsp: WeakReference<RelativeLayout?> = WeakReference(null)

    override suspend fun showAdSuspend(
        activity: Activity,
        callback: AdEventHandler,
        adLoadParams: AdLoadParams?,
    ) {
        val adapterCallback = callback as AdEventCallback
        withContext(Dispatchers.IO) {
            this@DreamBubbleAdapter.adapterCallback = adapterCallback
            val adapterRequestFactory = RtbRequestFactory(TimeoutConfig(23), appServices)
            val adapterPayload = RtbAdapterPayload.fromMap(payload as Map<String, Any?>)
            val adapterContext = SdkClient(appServices, activity.applicationContext)

            // The first configured bidder is used, or an empty name when there is none.
            rtbContext = adapterRequestFactory.request(
                activity,
                AdType2.DREAM_BUBBLE,
                "Examplesoft",
                adapterPayload,
                listOf(CreativeSize(320, 50)),
                adapterPayload.bidders?.keys?.firstOrNull() ?: "",
                AuctionType.DSP,
                AdapterImpl2(appServices, testMode),
                null,
            )

            // Reported before the error check, so a failed auction still delivers its bid response
            // event.
            adapterCallback.onBidResponses(setOf(BidResponseEvent(rtbContext)))
            rtbContext.error?.let {
                adapterCallback.onLoadFailed(it)
                // Returning here leaves adapter uninitialized, which destroy2 checks for.
                return@withContext
            }

            adapter = InventoryRenderer(
                adType = AdType2.DREAM_BUBBLE,
                adResponseLoader = adapterContext,
                taskExecutorService = appServices.taskExecutorService,
                sdkClient = ListenerAdapter(
                    sdkContext = adapterContext,
                    taskExecutorService = appServices.taskExecutorService
                )
            )

            // Only the renderer load moves to the main dispatcher; the request and setup above
            // stay on IO.
            withContext(Dispatchers.Main) {
                adapter.loadRtb(
                    rtbContext, activity,
                    DelegatingAdapter(adapterCallback, 22)
                )
            }

        }
    }

    override fun destroy2() {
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
        // Completes the load call immediately via the resume handler without reading the other
        // arguments.
        notifyLoadResult(null, 1, null, resumeHandler)
    }

    override fun show(): View? {
        adapterCallback.onShowStarted()
        // The renderer view is fetched before the format check, so it is requested even when the
        // creative turns out unusable.
        val rtbView = adapter.showView(AdCallbackHandler(this, 20))
        val winningBid = rtbContext.seatBid?.winningBid
        // Safe cast: a missing seat bid, a missing winner or a creative of another DspCreative
        // type all yield null and take the failure branch.
        val admDsparsed = winningBid?.admDsp as? DspCreative.DreamBubble
        if (admDsparsed == null) {
            ShowFailureReporter.n(3, "Ad is not of correct dreambubble format.", adapterCallback)
        } else {
            // A missing options block or dimension becomes 0, so the view is then laid out at
            // dpToPx(0) in that direction.
            val height = admDsparsed.options?.height?.toInt() ?: 0
            val width = admDsparsed.options?.width?.toInt() ?: 0

            // Without a view or context there is nothing to attach and no resources to look up, so
            // the failure is reported and null returned.
            if (rtbView == null || rtbView.context == null) {
                ShowFailureReporter.n(1, "Dreambubble show failed - missing view or context", adapterCallback)
            } else {
                // Full-width, content-height container; for example, creative options of 320 by 50
                // give an inner view of dpToPx(320) by dpToPx(50) inside it.
                return RelativeLayout(rtbView.context)
                    .apply {
                        layoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    }.also { rootView ->
                        this.admDsp = WeakReference(rootView)
                        // Prefers the app's own close icon and falls back to the bundled one.
                        val iconId = rtbView.context.resources.getIdentifier(
                            "btn_gw_close",
                            "drawable",
                            rtbView.context.packageName
                        ).takeIf { it > 0 } ?: R.drawable.mb_btn_gw_close

                        // Detached first because Android rejects adding a view that still has a
                        // parent.
                        rtbView.removeFromParent()

                        rtbView.layoutParams =
                            RelativeLayout.LayoutParams(
                                AppUtils.dpToPx(width), AppUtils.dpToPx(
                                    height
                                )
                            ).apply {
                                setMargins(0, 0, 0, 0)
                            }
                        rootView.addView(rtbView)

                        // Close button of a fixed 120-pixel square; tapping it detaches the whole
                        // overlay from the parent the host placed it in.
                        ImageView(rootView.context).apply {
                            setImageResource(iconId)
                            layoutParams =
                                RelativeLayout.LayoutParams(120, 120).apply {
                                    setMargins(0, 0, 0, 0)
                                    addRule(0x0015)
                                }
                            setOnClickListener {
                                rootView.removeFromParent()
                            }
                            rootView.addView(this)
                        }
                    }
            }
        }
        // Reached on both failure branches, after the failure reporter has been called.
        return null
    }
}
