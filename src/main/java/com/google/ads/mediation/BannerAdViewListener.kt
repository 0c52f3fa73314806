package com.google.ads.mediation

import ads.gam.CallbackRunnable
import ads.gam.GamBannerAd
import ads.gam.GamUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import networkad.LoadListener
import networkad.LoadedAdInfo

/**
 * Banner-view listener of a network banner [banner] loading for listener [listener]. Kind 6, the
 * only one created, serves GamBannerAd: a failure goes to the banner's thread as CallbackRunnable
 * kind 5; a load reads the price and the responding adapter from the view, as the players' banner
 * wrappers do, and reports them.
 */
class BannerAdViewListener(@JvmField val kind: Int, @JvmField val banner: Any?, @JvmField val listener: Any?) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        (banner as GamBannerAd).post(CallbackRunnable(5, this, error))
    }

    override fun onAdLoaded() {
        val gamBanner = banner as GamBannerAd
        val view = gamBanner.adView
        val price = view?.let { GamUtils.extractEstimatedPrice(it, arrayOf("zza", "zzj", "zza", "a", "a", "k", "ae")) }
        val adapter = view?.responseInfo?.toString()
        val info = if (price != null || adapter != null) LoadedAdInfo(price, adapter) else null
        gamBanner.setLoadedInfo(info)
        (listener as LoadListener).onLoaded(gamBanner, info)
    }
}
