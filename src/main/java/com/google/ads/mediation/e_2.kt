package com.google.ads.mediation

import ads.gam.CallbackRunnable
import ads.gam.GamBannerAd
import ads.gam.GamUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import networkad.LoadListener
import networkad.LoadedAdInfo

/**
 * Banner-view listener of a network banner [b] loading for listener [c]. Kind 6, the only one
 * created, serves GamBannerAd: a failure goes to the banner's thread as CallbackRunnable kind 5; a
 * load reads the price and the responding adapter from the view, as the players' banner wrappers
 * do, and reports them.
 */
class e_2(@JvmField val kind: Int, @JvmField val b: Any?, @JvmField val c: Any?) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        (b as GamBannerAd).post(CallbackRunnable(5, this, error))
    }

    override fun onAdLoaded() {
        val banner = b as GamBannerAd
        val view = banner.adView
        val price = view?.let { GamUtils.extractEstimatedPrice(it, arrayOf("zza", "zzj", "zza", "a", "a", "k", "ae")) }
        val adapter = view?.responseInfo?.toString()
        val info = if (price != null || adapter != null) LoadedAdInfo(price, adapter) else null
        banner.setLoadedInfo(info)
        (c as LoadListener).onLoaded(banner, info)
    }
}
