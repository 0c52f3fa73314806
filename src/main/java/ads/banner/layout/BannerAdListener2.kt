package ads.banner.layout

import ads.model.AdInfo
import adapi.BannerAdListener
import callbackregistry.bannerLoadListener
import errormapping.mapLoadError
import ads.error.SiriusError

class BannerAdListener2(
    val owner: BannerAdImpl
) : BannerAdListener {
    override fun onBannerAdLoaded(params: AdInfo, data: com.elvelin.sirius.api.a_2) {
        owner.logApi("onBannerAdLoaded adInfo=${params}")
        val callback = owner.adResponseCb
        if (callback != null) {
            callback.d(params)
        }
    }

    override fun onBannerAdLoadFailed(error: SiriusError?) {
        // The error is mapped once, and that same value is both logged and passed on.
        val adLoadError = mapLoadError(error)
        owner.logApi("onBannerAdLoadFailed error=${adLoadError}")
        // A failure is forwarded only while a response callback is registered.
        if (owner.adResponseCb != null) {
            bannerLoadListener?.onLoadFailed(adLoadError)
        }
    }
}
