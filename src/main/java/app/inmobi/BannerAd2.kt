/*
 * Runs one InMobi banner placement for the ad framework. loadAd2 starts the InMobi SDK with the
 * placement key, or resumes at once if the SDK already runs for that key. showAdSuspend then
 * builds an InMobiBanner from the bid string and loads it, show hands out the view, and destroy2
 * releases it. The callback and banner fields carry state between these calls, so show returns a
 * view only after showAdSuspend has created a banner.
 */
package app.inmobi

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import adError.AdError as AdError2
import adError.AdErrorCode
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.BannerAd
import ads.api.InitSuccess
import ads.applovin.PlacementDataProvider
import ads.model.AdSize2
import ads.model.BidderToken
import ads.model.LegislationData
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import ads.AppServices
import com.inmobi.ads.InMobiBanner
import com.inmobi.sdk.InMobiSdk
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData
import inmobisdk.SdkInitListener
import inmobisdk.SdkState
import privacy.ConsentStatus
import privacy.PrivacyRegulation
import util.pxOf
import java.lang.ref.WeakReference

class BannerAd2(
    private val appServices: AppServices,
    placement: Map<*, *>,
    private val doNotSell: Boolean
) : BannerAd, AdNetworkProvider {

    var callback: AdEventCallback? = null
    var banner: InMobiBanner? = null
    /**
     * Resolved on first use, which is loadAd2 or showAdSuspend. The as cast throws
     * ClassCastException if the provider returns another type.
     */
    private val placementData: InmobiPlacementData by lazy {
        PlacementDataProvider(23, placement).invoke() as InmobiPlacementData
    }
    override val isReady = true
    override val info: BidderToken = BidTokenProvider.bidderToken as BidderToken

    override suspend fun initialize3(context: Context) = BidTokenProvider.getBidToken()

    override suspend fun showAdSuspend(
        activity: Activity,
        adEventCallback: AdEventHandler,
        params: AdLoadParams
    ) {
        // This cast throws for a handler that is not an AdEventCallback. The field copy lets show
        // report through the same callback later.
        val callback = adEventCallback as AdEventCallback
        this.callback = callback
        val seat = (params as? AdRequestWithId)?.bid
        // A null bid, or params that are not an AdRequestWithId, reports SDK_INVALID_REQUEST and
        // creates no banner.
        if (seat != null) {
            val seatBid = seat.toByteArray(Charsets.UTF_8)
            banner = InMobiBanner(activity, placementData.placement).apply {
                layoutParams = AdSize2.NORMAL.run {
                    ViewGroup.LayoutParams(pxOf(width), pxOf(height))
                }
                (appServices.legislationService.takeIf { it.getRegulation() == PrivacyRegulation.CCPA })?.let {
                    InMobiSdk.setIsAgeRestricted(it.getConsentStatus() != ConsentStatus.PASSED)
                    mapOf("do_not_sell" to if (doNotSell) "0" else "1")
                }?.let { setExtras(it) }
                setEnableAutoRefresh(false)
                // The listener holds the handler weakly, so SDK events are dropped once the
                // handler has been collected.
                setListener(BannerEventListener(WeakReference(adEventCallback)))
                load(seatBid)
            }
        } else {
            callback.onError(
                AdError2(
                    AdErrorCode.SDK_INVALID_REQUEST,
                    "Missing seat bid creative"
                )
            )
        }
    }

    override fun createView(activity: Activity) = AdSize2.NORMAL

    override fun destroy2() {
        // runCatching swallows any exception from destroy, so both references are still cleared. A
        // second call finds banner null and does nothing.
        runCatching {
            banner?.destroy()
        }
        banner = null
        callback = null
    }

    override fun loadAd2(
        activity: Activity,
        legislationData: LegislationData,
        doOnFinish: ResumeHandler,
        onCallback: CallbackAction
    ) {
        // Init is skipped when the SDK is up and the recorded account is this placement's key or
        // null. For example, recorded key A with placement key B runs init again with B.
        if (InMobiSdk.isSDKInitialized() && SdkState.accountId.run {
                this == placementData.key || this == null
            } ) {
            doOnFinish(InitSuccess)
        } else {
            InMobiSdk.init(
                activity.applicationContext,
                placementData.key,
                null,
                SdkInitListener(placementData, onCallback, doOnFinish)
            )
        }
    }

    override fun show(): View? = banner?.let {
        callback?.onShowStarted()
        it
    } ?: run {
        // With no banner, null is returned, and the message goes out only when a callback is set.
        callback?.let { e_2.n(1, "Inmobi ad is null", it) }
        null
    }
}
