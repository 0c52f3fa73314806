package ads.adapter2

import ads.adx.adapter.AdxInterstitialAd
import ads.adx.adapter.AdxIxbeNiaGridAd
import ads.adx.adapter.AdxRewardedAd
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.loader.RequestContract
import ads.state.AdCallback
import app.ads.suspend.AdLoadCallback
import app.ads.suspend.LoadFailure
import java.lang.ref.WeakReference

/**
 * Hands the outcome of an SDK load to the adapter that started it, chosen by [kind]. The adapter is
 * held weakly, so a load still running does not keep it; once it is gone the outcome is dropped.
 */
class AdLoadCallbackRouter(private val kind: Int, private val adapterRef: WeakReference<*>) : AdLoadCallback {

    override fun onAdLoaded(ad: Any) {
        when (kind) {
            // The game wall tile was reported loaded when its request started; only the ad is kept.
            7 -> (adapterRef.get() as? AdxIxbeNiaGridAd)?.ad = ad as RequestContract
            8 -> (adapterRef.get() as? AdxInterstitialAd)?.let {
                it.ad = ad as RequestContract
                it.loadCallback?.onLoaded()
            }
            9 -> (adapterRef.get() as? AdxRewardedAd)?.let {
                it.adxRewardedAd = ad as Yb.d_2
                it.defaultAdListener?.onLoaded()
            }
        }
    }

    override fun onAdFailedToLoad(failure: LoadFailure) {
        val callback: AdCallback? = when (kind) {
            7 -> (adapterRef.get() as? AdxIxbeNiaGridAd)?.loadCallback
            8 -> (adapterRef.get() as? AdxInterstitialAd)?.loadCallback
            9 -> (adapterRef.get() as? AdxRewardedAd)?.defaultAdListener
            else -> null
        }
        callback?.onLoadFailed(AdError2(errorCodeOf(failure), failure.message))
    }

    private fun errorCodeOf(failure: LoadFailure) = when (failure.code) {
        LoadFailure.INVALID_REQUEST -> AdErrorCode.SDK_INVALID_REQUEST
        LoadFailure.NETWORK_ERROR -> AdErrorCode.NETWORK_NOT_AVAILABLE
        LoadFailure.NO_FILL -> AdErrorCode.NO_FILL
        LoadFailure.TIMEOUT -> AdErrorCode.SDK_TIMEOUT
        else -> AdErrorCode.SDK_INTERNAL_ERROR
    }
}
