/*
 * Loads and shows AppLovin interstitials. initialize starts the SDK unless it is already started,
 * loadAd requests an interstitial for the placement's zone with a kind-0 listener that holds this
 * adapter weakly, and show renders the ad held in loadedAd. Nothing in this class assigns
 * loadedAd, so show succeeds only once it has been set from outside, and destroy clears the ad,
 * the callback and the listener.
 */
package adapters.applovin

import loading.AdLoadCallback
import ads.helpers.AdHelpers
import ads.model.AdData
import ads.startup.InitListener
import ads.privacy.PrivacyConsentApplier
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.Initialized
import app.support.loadAd
import android.app.Activity
import app.auth.SplashCallback
import app.placement.ApplovinPlacementData
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import java.lang.ref.WeakReference

class AppLovinInterstitialAdapter(
    placementData: Map<String, Any?>,
): AdFormatAdapter {

    private val placementData = lazy {
        ApplovinPlacementData.fromMap(placementData)
    }

    /**
     * show treats null as not ready.
     */
    var loadedAd: AppLovinAd? = null
    var callback: AdCallback? = null
    /**
     * A new listener is made on each load, and show reuses that one object as display, click, load
     * and video-playback listener.
     */
    var listener: AppLovinListener? = null

    override fun initialize(
        activity: Activity,
        data: AdData,
        done: SplashCallback,
        onStart: AdLoadCallback
    ) {
        val context = activity.applicationContext
        val sdkKey = placementData.value.sdkKey
        // Consent is applied before the SDK starts or is found already started.
        onStart(PrivacyConsentApplier)
        if (AppLovinSdk.getInstance(context).isInitialized) {
            done(Initialized)
        } else {
            val initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey, context).setMediationProvider("o7").build()
            AppLovinSdk.getInstance(context).initialize(initConfig, InitListener(done))
        }
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, data: AdContext) {
        this.callback = callback
        // The listener gets kind 0 along with the weak adapter reference, while the rewarded
        // adapter passes 1.
        this.listener = AppLovinListener(0, WeakReference(this))
        loadAd(
            activity.applicationContext,
            AppLovinAdSize.INTERSTITIAL,
            placementData.value.zoneId,
            this.listener!!
        )
    }

    override fun destroy() {
        loadedAd = null
        callback = null
        listener = null
    }

    override fun show(activity: Activity) {
        val ad = loadedAd
        if (ad != null) {
            // Each show makes a fresh interstitial object from the SDK instance for this activity,
            // so no listener set during an earlier show carries over.
            AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity).apply {
                setAdDisplayListener(listener)
                setAdClickListener(listener)
                setAdLoadListener(listener)
                setAdVideoPlaybackListener(listener)
                // onShowRequested is reported before showAndRender is called.
                callback?.onShowRequested()
                showAndRender(ad)
            }
        } else {
            // With no stored ad, error code 1 is emitted only when a callback is stored; otherwise
            // nothing happens.
            callback?.let {
                AdHelpers.emitError(1, "Applovin not ready to show interstitial ad.", it)
            }
        }
    }

}
