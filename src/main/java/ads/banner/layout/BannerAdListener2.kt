/*
 * Used by BannerAdImpl.loadAd when its budget gate is set. It logs each load result through the
 * owner's API logger and passes it to the owner's current listener. Errors are first mapped to a
 * load-failure reason.
 */
package ads.banner.layout

import ads.model.AdInfo
import ads.model.AdLoadListener
import ads.util.AdUtils.Companion.toLoadFailureReason
import ads.error.SiriusError
import com.elvelin.sirius.api.AdParams

class BannerAdListener2(
    val owner: BannerAdImpl
) : AdLoadListener {
    override fun onAdLoaded(adInfo: AdInfo, params: AdParams) {
        owner.logApi("onBannerAdLoaded adInfo=${adInfo}")
        val callback = owner.listener
        if (callback != null) {
            callback.onAdLoaded(adInfo)
        }
    }

    override fun onAdLoadFailed(error: SiriusError) {
        val adLoadError = error.toLoadFailureReason()
        owner.logApi("onBannerAdLoadFailed error=${adLoadError}")
        // A failure is forwarded only while a listener is set.
        if (owner.listener != null) {
            owner.listener?.onLoadFailed(adLoadError)
        }
    }
}
