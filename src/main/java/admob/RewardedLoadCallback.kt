/*
 * Receives Google rewarded load results for several adapter classes and routes them by the integer
 * adType, which decides both the cast of ownerRef and how the loaded ad is wired. On failure,
 * types 0 to 2 map the LoadAdError with toAdRequestError and all others with toAdError(error,
 * true). On success, each branch stores the ad on its owner if the owner is still reachable. It
 * attaches full-screen and paid-event listeners in varying combinations, then calls the callback
 * whether or not the owner survived.
 */
package admob

import ads.admob.AdMobRewardedWrapper
import ads.api.AdEventHandler
import app.ads5.AdMobRewardedAdapter
import app.dorsatia.ErrorMapper
import com.applovin.impl.sdk.ad.e_2
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import io.bidmachine.D_2
import java.lang.ref.WeakReference
import ads2.RewardedAdAdapter as Ads2RewardedAdapter
import ads.adx.RewardedAdAdapter as AdxRewardedAdapter

// adType selects which adapter class ownerRef points to
class RewardedLoadCallback(
    val ownerRef: WeakReference<*>,
    val callbackRef: WeakReference<AdEventHandler>,
    val adType: Int
) : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        when (adType) {
            0 -> {
                callbackRef.get()?.onError(ErrorMapper.toAdRequestError(error))
            }
            1 -> {
                callbackRef.get()?.onError(ErrorMapper.toAdRequestError(error))
            }
            2 -> {
                callbackRef.get()?.onError(ErrorMapper.toAdRequestError(error))
            }
            3 -> {
                callbackRef.get()?.onError(ErrorMapper.toAdError(error, true))
            }
            else -> {
                callbackRef.get()?.onError(ErrorMapper.toAdError(error, true))
            }
        }
    }

    override fun onAdLoaded(ad: RewardedAd) {
        when (adType) {
            0 -> {
                // A live owner of another class makes this nullable cast throw ClassCastException;
                // a collected owner yields null and the block is skipped.
                val owner = ownerRef.get() as RewardedAdWrapper?
                owner?.let {
                    // This branch sets no paid-event listener, unlike the other branches.
                    ad.setFullScreenContentCallback(FullScreenCallback(1, callbackRef))
                    it.rewardedAd = ad
                }
                callbackRef.get()?.onLoadFailed()
            }
            1 -> {
                val owner = ownerRef.get() as AdMobRewardedWrapper?
                owner?.let {
                    // Uses the owner's own showAdCallback rather than a FullScreenCallback.
                    ad.setFullScreenContentCallback(it.showAdCallback)
                    ad.setOnPaidEventListener(e_2(11, this, ad))
                    it.rewardedAd = ad
                }
                callbackRef.get()?.onLoadFailed()
            }
            2 -> {
                val owner = ownerRef.get() as AdMobRewardedAdapter?
                owner?.let {
                    it.rewardedAd = ad
                }
                val responseInfo = ad.responseInfo
                // A null loadedAdapterResponseInfo or instance name sends revenuePartner =
                // "not-specified".
                val networkName = responseInfo.loadedAdapterResponseInfo?.adSourceInstanceName ?: "not-specified"
                callbackRef.get()?.let {
                    // The partner map goes out before the load notification on the same handler.
                    it.onRewardedData(mapOf("revenuePartner" to networkName))
                    it.onLoadFailed()
                }
                // Here the paid listener is attached even when the owner was collected, and no
                // full-screen callback is set.
                ad.setOnPaidEventListener(e_2(16, this, ad))
            }
            3 -> {
                val owner = ownerRef.get() as Ads2RewardedAdapter?
                owner?.let {
                    ad.setFullScreenContentCallback(FullScreenCallback(6, callbackRef))
                    ad.setOnPaidEventListener(D_2(8, this, ad))
                    it.rewardedAd = ad
                }
                callbackRef.get()?.onLoadFailed()
            }
            else -> {
                // Any adType other than 0 to 3 lands here and expects the ads.adx
                // RewardedAdAdapter.
                val owner = ownerRef.get() as AdxRewardedAdapter?
                owner?.let {
                    ad.setFullScreenContentCallback(FullScreenCallback(9, callbackRef))
                    ad.setOnPaidEventListener(D_2(12, this, ad))
                    it.rewardedAd = ad
                }
                callbackRef.get()?.onLoadFailed()
            }
        }
    }
}
