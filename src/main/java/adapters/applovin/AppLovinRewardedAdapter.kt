/*
 * Loads and shows AppLovin rewarded video through an incentivized interstitial. initialize starts
 * the SDK unless it is already started, loadAd creates the interstitial for the placement's zone
 * and preloads it with a kind-1 listener, and show plays it once the SDK reports it ready. The
 * listener keeps only a weak reference to the adapter, and destroy drops the interstitial, the ad,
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
import android.app.Activity
import app.auth.SplashCallback
import app.placement.ApplovinPlacementData
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import java.lang.ref.WeakReference

class AppLovinRewardedAdapter(
    placementData: Map<String, Any?>
): AdFormatAdapter {

    private val placementData = lazy {
        ApplovinPlacementData.fromMap(placementData)
    }

    /**
     * It is assigned only after preload has been called, and show reads it to check readiness.
     */
    var rewardedAd: AppLovinIncentivizedInterstitial? = null
    /**
     * Both flags are set false at the start of each show, and nothing in this class sets them
     * true.
     */
    var rewardEarned = false
    var adDismissed = false

    var ad: AppLovinAd? = null
    var callback: AdCallback? = null
    var listener: AppLovinListener? = null

    override fun initialize(
        activity: Activity,
        data: AdData,
        done: SplashCallback,
        onStart: AdLoadCallback
    ) {
        val context = activity.applicationContext
        val sdkKey = placementData.value.sdkKey
        onStart(PrivacyConsentApplier)
        if (AppLovinSdk.getInstance(context).isInitialized) {
            done(Initialized)
        } else {
            val initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey, context).setMediationProvider("o7").build()
            AppLovinSdk.getInstance(context).initialize(initConfig, InitListener(done))
        }
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        data: AdContext
    ) {
        this.callback = callback
        this.listener = AppLovinListener(1, WeakReference(this))
        val zoneId = placementData.value.zoneId
        // A blank zone id creates the ad without one
        val interstitial = if (zoneId.trim { it <= ' ' }.isEmpty()) {
            AppLovinIncentivizedInterstitial.create(activity)
        } else {
            // A non-blank id ties the interstitial to that zone on the SDK instance for this
            // activity.
            AppLovinIncentivizedInterstitial.create(zoneId, AppLovinSdk.getInstance(activity))
        }
        // preload reports to the same listener stored in this.listener, which show passes again
        // later.
        interstitial.preload(this.listener)
        this.rewardedAd = interstitial
    }

    override fun destroy() {
        rewardedAd = null
        ad = null
        callback = null
        listener = null
    }

    override fun show(activity: Activity) {
        rewardEarned = false
        adDismissed = false
        // An interstitial that exists but is not ready yet is treated like a missing one and leads
        // to the error branch.
        val rewardedAd = rewardedAd?.takeIf { it.isAdReadyToDisplay }
        if (rewardedAd != null) {
            // As in the interstitial adapter, onShowRequested comes before the show call.
            callback?.onShowRequested()
            with(rewardedAd) {
                // The single listener fills all four listener parameters of show.
                show(ad, activity, this@AppLovinRewardedAdapter.listener, this@AppLovinRewardedAdapter.listener, this@AppLovinRewardedAdapter.listener, this@AppLovinRewardedAdapter.listener)
            }
        } else {
            // Error code 1 is emitted only when a callback is stored, so before any load and after
            // destroy nothing happens.
            callback?.let {
                AdHelpers.emitError(1, "Applovin not ready to show rewarded ad.", it)
            }
        }
    }

}
