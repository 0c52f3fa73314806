/*
 * Loads banner bids through the Amazon APS SDK. loadAd2 only initializes AmazonAdapter with the
 * app key from the parsed placements. showAdSuspend then builds a custom-mediation banner request
 * for the configured slot, and BannerAdCallback receives its result.
 */
package ads.bidding

import adapter.AdapterImpl
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InterstitialAd2
import ads.model.AdSize2
import ads.model.LegislationData
import app.ads8.AmazonAdapter
import android.app.Activity
import android.view.View
import com.amazon.aps.ads.ApsAdNetworkInfo
import com.amazon.aps.ads.ApsAdRequest
import com.amazon.aps.ads.model.ApsAdFormat
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import java.lang.ref.WeakReference

internal class BannerAdLoader2(placements: Map<*, *>) : InterstitialAd2, AdapterImpl {

    /**
     * Placements are parsed on first use, so the parse cost and any parse failure show up in
     * loadAd2 or showAdSuspend rather than at construction.
     */
    private val placementData = lazy { placements.parseJson() }

    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        resumeHandler: ResumeHandler,
        callbackAction: CallbackAction
    ) {
        // This call issues no bid request itself; it only passes false, the resume handler and the
        // callback action through.
        AmazonAdapter.initialize(
            placementData.value.appKey,
            activity,
            false,
            resumeHandler,
            callbackAction
        )
    }

    override fun createView(activity: Activity): AdSize2 {
        return AdSize2.NORMAL
    }

    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, params: AdLoadParams) {
        val slotId = placementData.value.apsSlotUuid
        // A weak reference keeps a pending SDK callback from holding the caller's handler alive.
        val weakHandler = WeakReference(callback)
        val adListener = BannerAdCallback(weakHandler)

        val nativeInfo = ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION)
        val request: DTBAdRequest = ApsAdRequest(
            slotId,
            ApsAdFormat.BANNER,
            nativeInfo
        )
        // The size comes from AdSize2.NORMAL, the same value createView returns, so the requested
        // size and the reported size match.
        val size = AdSize2.NORMAL
        request.setSizes(
            DTBAdSize(
                size.width,
                size.height, slotId
            )
        )
        // This returns once the request is started; the result arrives later in BannerAdCallback,
        // not through this suspend call.
        request.loadAd(adListener)
    }

    override fun show(): View? {
        return null
    }

    override fun destroy2() {

    }
}
