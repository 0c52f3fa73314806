/*
 * Runs one real-time bid for a 320x50 banner and, when the bid succeeds, loads the winning
 * creative into an AdRenderer whose view show() returns later. bid() must finish successfully
 * before show() is called, because show() reads the lateinit adapter and adapterCallback without
 * checks. destroy() checks adapter first, so it can run at any time. The bid request runs on the
 * IO dispatcher, and the creative is loaded on the main thread.
 */
package rtb.ads

import android.app.Activity
import android.view.View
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
import ads.rtb2.ServerUrlConfig
import api.ApiServices
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import ads.bidding.BidSource
import usersupport.CallbackAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BannerAdapter(
    private val appServices: AppServices,
    private val payload: Map<*, *>,
    private val isTestMode: Boolean,
    private val skippable: Boolean = false
) : BannerAdLoader {
    private lateinit var adapter: AdRenderer
    private lateinit var adapterCallback: AdCallback

    override fun loadAd(
        activity: Activity,
        data: AdData,
        splashCallback: SplashCallback?,
        callback: AdLoadCallback?
    ) {
        com.mbridge.msdk.advanced.manager.e_2.r(null, 1, null, splashCallback)
    }

    override suspend fun bid(activity: Activity, callback: AdCallback, adContext: AdContext) {
        // The cast throws ClassCastException for any other AdCallback type. with() makes
        // onBidResults and onLoadFailed resolve against the delegate.
        with(callback as AdCallbackDelegate) {
            withContext(Dispatchers.IO) {
                // Stored first so that show() reports shown and click events to the same delegate
                // that received the bid.
                adapterCallback = this@with
                val mApiServices = ApiServices(10)
                val audioBiddingTask = Task2(mApiServices, appServices)
                // Inside its own initializer the new local is not yet in scope, so fromMap reads
                // the constructor's raw map. From here on, payload means the parsed object.
                val payload = RtbAdapterPayload.fromMap(payload)

                val config = ServerUrlConfig(appServices, activity.applicationContext)
                val adType = AdType2.BANNER
                val adSize = listOf(AdSize(320, 50))
                // The bidder argument is the first key of the parsed bidders map. When that map is
                // null or empty, an empty string is passed instead.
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

                // Bid results go to the delegate before the failure check, so a failed bid is
                // still reported as a result.
                onBidResults(listOf(BidMetadataMap(response)))

                // A non-null loadResult marks a failed bid. It goes to onLoadFailed and the IO
                // block returns, leaving adapter unassigned, so show() must only follow a
                // successful bid.
                response.loadResult?.let {
                    onLoadFailed(it)
                    return@withContext
                }
                val factory = MultiRoleHandler(
                    config,
                    appServices.taskExecutorService
                )

                // This is the only place adapter is assigned, and it is reached only on the
                // success path.
                adapter = AdRenderer(
                    adType,
                    config,
                    appServices.taskExecutorService,
                    factory
                )

                // Loading switches to the main thread, and its outcome reaches the delegate
                // through CallbackAdapter.
                withContext(Dispatchers.Main) {
                    adapter.loadFromBid(response, activity, CallbackAdapter(this@with))
                }
            }
        }
    }

    override fun show(): View? {
        // onAdShown fires before the view is fetched, so it is reported even when getAdView
        // returns null. The lambda forwards clicks on the returned view.
        adapterCallback.onAdShown()
        return adapter.getAdView { adapterCallback.onAdClicked() }
    }

    override fun destroy() {
        // The guard covers a bid that failed or never ran.
        if (this::adapter.isInitialized) adapter.release()
    }

    override fun isSkippable(): Boolean {
        return skippable
    }

    fun getBannerMaxSize(activity: Activity): BannerSize2 {
        // Always the fixed standard size, whatever the activity.
        return BannerSizeStandard
    }

    override fun getBannerSize(p0: Activity): BannerSize2 {
        return BannerSizeStandard
    }

}
