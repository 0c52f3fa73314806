/*
 * Serves both interstitial and rewarded video bid requests through the APS SDK, picking the format
 * from the constructor's type code on each call. The factories in this package pass 0 for
 * interstitial and 1 for rewarded. Placement data is parsed lazily. initialize hands its app key
 * to AmazonAds.initialize, and loadAd uses its slot UUID to build a request. That request's result
 * goes to InterstitialAdCallback or RewardedAdCallback.
 */
package ads.amazon2

import amazon.AmazonAds
import loading.AdLoadCallback
import ads.model.AdData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import amazon.placement.AmazonPlacementData
import android.app.Activity
import app.auth.SplashCallback
import com.amazon.aps.ads.ApsAdNetworkInfo
import com.amazon.aps.ads.ApsAdRequest
import com.amazon.aps.ads.model.ApsAdFormat
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import java.lang.ref.WeakReference

// type 0 is interstitial, any other value is rewarded video
class FullScreenAdAdapter(
    private val type: Int,
    placements: Map<String, Any>
) : AdFormatAdapter {

    /**
     * Parsed only on first read. The cast to String values is unchecked, so a bad placement value
     * surfaces when initialize or loadAd first uses it.
     */
    private val lazyPlacements = when (type) {
        1 -> lazy {
            AmazonPlacementData.fromMap(placements as Map<String, String?>)
        }
        else -> lazy {
            AmazonPlacementData.fromMap(placements as Map<String, String?>)
        }
    }

    override fun show(activity: Activity) {
        when (type) {
            0 -> {

            }
            else -> {

            }
        }
    }

    override fun initialize(
        activity: Activity,
        data: AdData,
        callback: SplashCallback,
        adLoadCallback: AdLoadCallback
    ) {
        when (type) {
            0 -> {
                AmazonAds.initialize(
                    lazyPlacements.value.appKey,
                    activity,
                    false,
                    callback,
                    adLoadCallback
                )
            }
            else -> {
                AmazonAds.initialize(
                    lazyPlacements.value.appKey,
                    activity,
                    false,
                    callback,
                    adLoadCallback
                )
            }
        }
    }

    override suspend fun loadAd(
        activity: Activity,
        adCallback: AdCallback,
        adContext: AdContext
    ) {
        // An unexpected type code therefore requests rewarded video rather than failing.
        when (type) {
            0 -> {
                val slotUuid = lazyPlacements.value.apsSlotUuid
                // A weak reference keeps a pending request from holding the caller's AdCallback.
                // The bid is still stored through AmazonAds.putBids if the caller is gone.
                val interstitialCallback = InterstitialAdCallback(WeakReference(adCallback))
                val request: DTBAdRequest = ApsAdRequest(
                    slotUuid,
                    ApsAdFormat.INTERSTITIAL,
                    ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION)
                )
                // The interstitial size carries no width or height, only the slot UUID.
                request.setSizes(DTBAdSize.DTBInterstitialAdSize(slotUuid))
                request.loadAd(interstitialCallback)
            }
            else -> {
                val slotUuid = lazyPlacements.value.apsSlotUuid
                val rewardedCallback = RewardedAdCallback(WeakReference(adCallback))
                val request: DTBAdRequest = ApsAdRequest(
                    slotUuid,
                    ApsAdFormat.REWARDED_VIDEO,
                    ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION)
                )
                // Rewarded requests use a video size of 320 wide by 480 high for the same slot.
                request.setSizes(DTBAdSize.DTBVideo(320, 480, slotUuid))
                // Both branches return as soon as the request is sent. The result comes back later
                // through the callback's onSuccess or onFailure.
                request.loadAd(rewardedCallback)
            }
        }
    }

    private fun resetInternal() {

    }

    private fun disposeInternal() {

    }

    override fun destroy() {
        when (type) {
            0 -> {

            }
            else -> {

            }
        }
    }
}
