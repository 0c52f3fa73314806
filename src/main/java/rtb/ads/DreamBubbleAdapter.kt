/*
 * Bids for a DREAM_BUBBLE ad the same way the banner flow does, but keeps the whole BidderResult
 * in rtbContext so show() can read the winning creative. show() checks that the creative has the
 * dream-bubble format. It then sizes the renderer's view from the creative's width and height
 * options and wraps it in a RelativeLayout with a close icon in the end corner. Tapping the icon
 * notifies the renderer and then the delegate. The container is held only through a weak
 * reference, so this adapter does not keep it alive.
 */
package rtb.ads

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import ads.AppServices
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdLoader
import ads.model.AdData
import ads.model.AdType2
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import app.auth.SplashCallback
import ads.load.AdLoadCallback
import ad.mediation2.AdCallbackDelegate
import app.ads4.AdRenderer
import app.ads4.AdSize
import app.ads4.MultiRoleHandler
import ads.rtb2.BidMetadataMap
import ads.rtb2.BidderResult
import ads.rtb2.ServerUrlConfig
import api.ApiServices
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import usersupport.CallbackAdapter
import ads.logging.AdLogger
import ads.bidding.BidSource
import ui.util.dpToPxSafe
import ui.view.removeFromParent
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DreamBubbleAdapter(
    private val appServices: AppServices,
    private val payload: Map<*, *>,
    private val isTestMode: Boolean,
    private val skippable: Boolean = false
) : BannerAdLoader {
    private lateinit var adapter: AdRenderer
    /**
     * Set inside bid() on both success and failure, so show() reads it only after a bid has run.
     */
    private lateinit var rtbContext: BidderResult
    private lateinit var adapterCallback : AdCallback
    // Container that wraps the currently shown ad view and its close button.
    private var currentAdViewRef: WeakReference<View?> = WeakReference(null)

    override fun loadAd(
        activity: Activity,
        data: AdData,
        splashCallback: SplashCallback?,
        callback: AdLoadCallback?
    ) {
        com.mbridge.msdk.advanced.manager.e_2.r(null, 1, null, splashCallback)
    }

    override suspend fun bid(activity: Activity, callback: AdCallback, adContext: AdContext) {
        with(callback as AdCallbackDelegate) {
            withContext(Dispatchers.IO) {
                adapterCallback = this@with
                val mApiServices = ApiServices(10)
                val audioBiddingTask = Task2(mApiServices, appServices)
                val payload = RtbAdapterPayload.fromMap(payload)

                val config = ServerUrlConfig(appServices, activity.applicationContext)
                val adType = AdType2.DREAM_BUBBLE
                val adSize = listOf(AdSize(320, 50))
                val response = audioBiddingTask.requestBid(
                    activity,
                    adType,
                    "ExampleStudio",
                    payload,
                    adSize,
                    payload.bidders?.keys?.firstOrNull() ?: "",
                    BidSource.DSP,
                    RtbAdapter(appServices, isTestMode),
                    null
                )

                // Assigned before the failure check, so rtbContext holds failed responses too.
                rtbContext = response

                onBidResults(listOf(BidMetadataMap(rtbContext)))

                // A failed bid is reported and the block returns before adapter is created.
                rtbContext.loadResult?.let {
                    onLoadFailed(it)
                    return@withContext
                }
                val factory = MultiRoleHandler(
                    config,
                    appServices.taskExecutorService
                )

                adapter = AdRenderer(
                    adType,
                    config,
                    appServices.taskExecutorService,
                    factory
                )

                withContext(Dispatchers.Main) {
                    adapter.loadFromBid(rtbContext, activity, CallbackAdapter(this@with))
                }
            }
        }
    }

    override fun show(): View? {
        // onAdShown fires before the format and view checks, so it is reported even when show()
        // returns null below.
        adapterCallback.onAdShown()
        val adView = adapter.getAdView { adapterCallback.onAdClicked() }

        // A missing winning bid yields null here, and the cast below then fails the same way as a
        // wrong creative type.
        val bid = rtbContext.seatBid.winningBid?.admDsp
        val creative: DspCreative.DreamBubble? = bid as? DspCreative.DreamBubble
        if(creative == null) {
            // The format check runs before the view check, so a wrong creative is logged with code
            // 3 even if the view is also missing.
            AdLogger.logShowError(3, "Ad is not of correct dreambubble format.", adapterCallback)
            return null
        }

        // A missing options, height or width falls back to 0, and that 0 is passed to dpToPxSafe
        // for the layout size.
        val heightPx: Int = creative.options?.height?.toInt() ?: 0
        val widthPx: Int = creative.options?.width?.toInt() ?: 0

        if (adView == null || adView.context == null) {
            AdLogger.logShowError(1, "Dreambubble show failed - missing view or context", adapterCallback)
            return null
        }

        // The container spans the parent's width and takes the height of its content.
        val container = RelativeLayout(adView.context).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        }
        // The weak reference is replaced on every show(), so it always points at the latest
        // container.
        currentAdViewRef = WeakReference(container)
        // The host app may provide its own close drawable; otherwise the bundled one is used.
        val resNameClose = "btn_gw_close"
        // getIdentifier returns 0 when the host has no such drawable. takeIf turns that 0 into
        // null, which selects the bundled icon.
        val closeResId = adView.context.resources
            .getIdentifier(resNameClose, "drawable", adView.context.packageName)
            .takeIf { it > 0 } ?: R.drawable.ic_close_24px
        adView.removeFromParent()

        val adLayoutParams = RelativeLayout.LayoutParams(
            widthPx.dpToPxSafe(),
            heightPx.dpToPxSafe()
        ).apply {
            setMargins(0, 0, 0, 0)
        }
        // This replaces whatever layout params the renderer gave its view, so the creative's own
        // size wins.
        adView.layoutParams = adLayoutParams
        // The ad view is added before the icon, so the icon draws on top of it.
        container.addView(adView)

        val closeIcon = ImageView(container.context).apply {
            setImageResource(closeResId)
            // The icon is 120x120 raw pixels, not dp. With ALIGN_PARENT_END and RelativeLayout's
            // default top placement, it sits in the top end corner.
            val params = RelativeLayout.LayoutParams(120, 120).apply {
                setMargins(0, 0, 0, 0)
                addRule(RelativeLayout.ALIGN_PARENT_END)
            }
            layoutParams = params
            // The renderer is told first, then the delegate. The container itself is not removed
            // here.
            setOnClickListener {
                adapter.onClose()
                adapterCallback.onAdClosed()
            }
        }
        container.addView(closeIcon)
        return container
    }

    override fun destroy() {
        // The guard lets destroy() run even when no successful bid assigned adapter.
        if (this::adapter.isInitialized) adapter.release()
    }

    override fun isSkippable(): Boolean {
        return skippable
    }

    fun getBannerMaxSize(activity: Activity): BannerSize2 {
        return BannerSizeStandard
    }

    override fun getBannerSize(p0: Activity): BannerSize2 {
        // Always the fixed standard size, whatever the activity.
        return BannerSizeStandard
    }
}
