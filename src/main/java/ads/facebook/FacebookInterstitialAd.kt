/*
 * Adapts an Audience Network interstitial to AdFormatAdapter. initialize starts the SDK only when
 * it is not running. loadAd stores the callback, then creates and loads the InterstitialAd. show
 * passes the stored ad and callback to FacebookAdShower, and destroy clears both. Both fields are
 * null until loadAd runs and again after destroy, and show forwards them as they are.
 */
package ads.facebook

import loading.AdLoadCallback
import ads.initialization.FacebookInitListener
import ads.model.AdData
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.Initialized
import app.auth.SplashCallback
import app.facebook.FacebookAdShower
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData
import facebook.InterstitialAdListener2
import android.app.Activity
import java.lang.ref.WeakReference

class FacebookInterstitialAd(
    placements: Map<String, String>
) : AdFormatAdapter {

    /**
     * Placements are parsed lazily, on the first loadAd.
     */
    private val placementData: Lazy<FacebookPlacementData> = lazy { FacebookPlacementData.fromMap(placements) }

    private var interstitialAd: InterstitialAd? = null
    private var adEventListener: AdCallback? = null

    override fun initialize(
        activity: Activity,
        data: AdData,
        callback: SplashCallback,
        adLoadCallback: AdLoadCallback?
    ) {
        // An SDK that is already running reports Initialized synchronously, and no second
        // initialization starts.
        if (AudienceNetworkAds.isInitialized(activity)) {
            callback.invoke(Initialized)
            return
        }
        AudienceNetworkAds.buildInitSettings(activity)
            .withInitListener(FacebookInitListener(callback))
            .initialize()
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, context: AdContext) {

        adEventListener = callback

        // The field takes the result of apply, so it refers to the ad only after loadAd has been
        // called on it.
        interstitialAd = InterstitialAd(
            activity,
            placementData.value.placement
        ).apply {
            // The weak reference lets the callback be collected once destroy drops the strong
            // field.
            val adListener = InterstitialAdListener2(
                1,
                WeakReference(adEventListener)
            )

            val loadAdConfig = buildLoadAdConfig()
                .withAdListener(adListener)
                .build()

            loadAd(loadAdConfig)
        }
    }

    override fun destroy() {
        interstitialAd?.destroy()
        interstitialAd = null
        adEventListener = null
    }

    /**
     * The activity argument is unused, because FacebookAdShower works from the stored ad and
     * callback.
     */
    override fun show(activity: Activity) {
        FacebookAdShower.showInterstitial(interstitialAd, adEventListener)
    }
}
