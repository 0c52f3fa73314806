/*
 * Requests a banner bid from the APS SDK for one slot and reports the outcome through
 * BannerAdCallback, without rendering a view itself. Placement data is parsed lazily from the
 * constructor map. It supplies the app key that initialize hands to AmazonAds.initialize, and the
 * slot UUID that loadAd puts into the request.
 */
package ads.amazon2

import amazon.AmazonAds
import loading.AdLoadCallback
import ads.model.AdData
import ads.model.BannerSize
import ads.model.BannerSizeStandard
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter
import amazon.placement.AmazonPlacementData
import android.app.Activity
import android.view.View
import app.auth.SplashCallback
import com.amazon.aps.ads.ApsAdNetworkInfo
import com.amazon.aps.ads.ApsAdRequest
import com.amazon.aps.ads.model.ApsAdFormat
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import java.lang.ref.WeakReference

class BannerAdAdapter(
    placements: Map<String, Any>,
    private val enabled: Boolean = false
) : BannerAdapter {

    /**
     * Parsed on first read rather than at construction, and reused after that. The cast to String
     * values is unchecked, so a non-string value only surfaces when initialize or loadAd first
     * reads the placements.
     */
    private val lazyPlacements = lazy {
        AmazonPlacementData.fromMap(placements as Map<String, String?>)
    }

    override fun getBannerSize(activity: Activity): BannerSize = BannerSizeStandard

    fun getBannerMaxSize(activity: Activity): BannerSize = BannerSizeStandard

    fun isEnabled(): Boolean = enabled

    override fun show(): View? = null

    override fun initialize(
        activity: Activity,
        data: AdData,
        callback: SplashCallback,
        adLoadCallback: AdLoadCallback
    ) {
        AmazonAds.initialize(
            lazyPlacements.value.appKey,
            activity,
            false,
            callback,
            adLoadCallback
        )
    }

    override suspend fun loadAd(
        activity: Activity,
        adCallback: AdCallback,
        adContext: AdContext
    ) {
        val slotUuid = lazyPlacements.value.apsSlotUuid
        // Only a weak reference reaches the SDK callback, so a pending request does not keep the
        // caller's AdCallback alive. If that callback has been collected, the result is still
        // recorded but nobody is notified.
        val bannerCallback = BannerAdCallback(WeakReference(adCallback))
        val request: DTBAdRequest = ApsAdRequest(
            slotUuid,
            ApsAdFormat.BANNER,
            ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION)
        )
        // A single fixed size, 320 wide by 50 high, bound to the same slot UUID as the request.
        request.setSizes(DTBAdSize(320, 50, slotUuid))
        // Returns once the request is sent. The outcome arrives later through onSuccess or
        // onFailure, not as a result of this suspend call.
        request.loadAd(bannerCallback)
    }

    override fun destroy() {
    }
}
