/*
 * Wraps a medium-rectangle banner as a BannerAdapter2 and forwards load, show and destroy to it.
 * The banner is built once at construction: an AdmobBannerAd for mode 0, an AdxBannerAd for any
 * other mode. Each forwarding method casts the held banner back to the concrete type picked by the
 * same mode test, so the cast always matches the object built. Initialization goes to the shared
 * AdMob initializer.
 */
package admob.ads

import ads.AppServices
import ads.state.BannerAdapter
import ads.state.BannerAdapter2
import ads.state.AdCallback
import ads.state.AdContext
import ads.adx.adapter.AdxBannerAd
import android.app.Activity
import android.view.View
import app.auth.SplashCallback
import admob.adapter.AdMobInitializer
import admodel.AdData
import loading.AdLoadCallback
import banner2.AdSize2

/**
 * Medium rectangle banner; mode 0 => AdMob, any other mode => AdX.
 */
class AdmobAdDelegate(
    placements: MutableMap<String, Any>,
    payload: MutableMap<String, Any>,
    useIba: Boolean,
    appServices: AppServices,
    private val mode: Int
) : BannerAdapter2 {

    /**
     * Built eagerly with the same arguments for both types; only the class differs.
     */
    private val bannerAd: BannerAdapter = when (mode) {
        0 -> AdmobBannerAd(AdSize2.MEDIUM_RECTANGLE, placements, payload, useIba, appServices)
        else -> AdxBannerAd(AdSize2.MEDIUM_RECTANGLE, placements, payload, useIba, appServices)
    }

    override fun initialize(activity: Activity, data: AdData, ab: SplashCallback, fcb: AdLoadCallback) {
        when (mode) {
            0 -> {
                AdMobInitializer.instance.initialize(activity, fcb, ab)
            }

            else -> {
                AdMobInitializer.instance.initialize(activity, fcb, ab)
            }
        }
    }

    /**
     * The incoming AdContext is not forwarded; the wrapped banner always receives null.
     */
    override suspend fun loadAd(activity: Activity, callback: AdCallback, params: AdContext?) {
        when (mode) {
            0 -> {
                (bannerAd as AdmobBannerAd).loadAd(activity, callback, null)
            }

            else -> {
                (bannerAd as AdxBannerAd).loadAd(activity, callback, null)

            }
        }
    }

    private fun prepare() {
    }

    override fun resume() {
        when (mode) {
            0 -> {
            }

            else -> {

            }
        }
    }

    private fun clear() {
    }

    override fun destroy() {
        when (mode) {
            0 -> {
                (bannerAd as AdmobBannerAd).destroy()
            }

            else -> {
                (bannerAd as AdxBannerAd).destroy()
            }
        }
    }

    /**
     * Returns null when the wrapped banner has no view yet, as AdmobBannerAd.show does.
     */
    override fun show(): View? {
        return when (mode) {
            0 -> {
                (bannerAd as AdmobBannerAd).show()
            }

            else -> {
                (bannerAd as AdxBannerAd).show()
            }
        }
    }
}
