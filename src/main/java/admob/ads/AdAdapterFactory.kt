/*
 * Maps an integer kind onto one AdMob adapter type. The init block fixes the reported AdType and
 * adapter type string once, at construction. create then builds a new adapter for each request
 * from the caller's map, payload and test flag, passing along the shared appServices. The two
 * switches are separate, so getAdType and create each decide from kind on their own.
 */
package admob.ads

import ads.AppServices
import ads.adapter.AdAdapterFactoryBase
import ads.model.AdType
import ads.state.AdAdapter

/**
 * A factory for creating [AdAdapter] instances.
 *
 * @param appServices the services handed to every created adapter.
 * @param kind selects the ad type: 1 interstitial, 2 mrec, 3 rewarded, 4 splash, otherwise banner.
 */
class AdAdapterFactory(val appServices: AppServices, val kind: Int) : AdAdapterFactoryBase(7) {
    /**
     * Both are assigned exactly once in init, since the when with an else branch covers every Int.
     */
    private val adType: AdType
    private val adapterType: String

    init {
        when (kind) {
            1 -> {
                adType = AdType.INTERSTITIAL
                adapterType = "interstitial"
            }

            2 -> {
                adType = AdType.MREC
                adapterType = "mrec"
            }

            3 -> {
                adType = AdType.REWARDED
                adapterType = "video"
            }

            4 -> {
                adType = AdType.SPLASH
                adapterType = "splashscreen"
            }

            else -> {
                adType = AdType.BANNER
                adapterType = "banner"
            }
        }
    }

    override fun getAdapterType(): String {
        return this.adapterType
    }

    override fun getAdType(): AdType {
        return this.adType
    }

    override fun create(
        map: Map<String, Any?>?,
        payload: Map<String, Any?>,
        isTestMode: Boolean
    ): AdAdapter {
        // Chooses by kind: 0 is a banner with a null first argument, 1 interstitial, 2 AdmobAdType
        // with a trailing 0, and 3 rewarded. Any other value, for example 4, gets an app open
        // adapter.
        when (this.kind) {
            0 -> return AdmobBannerAd(null, map, payload, isTestMode, appServices)
            1 -> return AdmobInterstitialAd(appServices, map, payload, isTestMode)
            2 -> return AdmobAdType(map, payload, isTestMode, appServices, 0)
            3 -> return RewardedAdAdapter(appServices, map, payload, isTestMode)
            else -> return AppOpenAdAdapter(appServices, map, payload, isTestMode)
        }
    }
}
