/*
 * Serves AppLovin banners through the BannerAdapter contract. initialize starts the AppLovin SDK
 * unless it is already started, loadAd builds a banner view wired to a listener and requests an ad
 * for the placement's zone, and show hands that view to the caller. The listener reaches the
 * adapter only through a weak reference, and destroy drops the view and the callback.
 */
package adapters.applovin

import ad.mediation2.AdCallbackDelegate
import loading.AdLoadCallback
import ads.model.AdData
import ads.model.BannerSize2
import ads.model.BannerSizeStandard
import ads.helpers.AdHelpers
import ads.startup.InitListener
import ads.privacy.PrivacyConsentApplier
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter
import ads.state.Initialized
import app.support.loadAd
import app.auth.SplashCallback
import app.placement.ApplovinPlacementData
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import android.app.Activity
import android.view.View
import java.lang.ref.WeakReference

class AppLovinBannerAdapter(
    placements: Map<String, Any?>,
    val isEnabled: Boolean = false
): BannerAdapter {

    /**
     * Parsing waits until sdkKey or zoneId is first read, and every later call reuses the result.
     */
    private val placementData = lazy {
        ApplovinPlacementData.fromMap(placements)
    }

    internal var adView: AppLovinAdView? = null
    internal var callback: AdCallbackDelegate? = null

    override fun initialize(
        activity: Activity,
        data: AdData,
        done: SplashCallback,
        onStart: AdLoadCallback
    ) {
        val context = activity.applicationContext
        val sdkKey = placementData.value.sdkKey
        // Consent goes to onStart before the SDK is touched, on both the fresh-start path and the
        // already-started path.
        onStart(PrivacyConsentApplier)
        // If the SDK instance for the application context is already started, done is reported at
        // once; otherwise InitListener receives done for when initialization finishes.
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
        // The cast throws ClassCastException for any AdCallback that is not an AdCallbackDelegate,
        // and show later uses the stored delegate.
        this.callback = callback as AdCallbackDelegate
        // One listener object takes click, display and load events, and it holds the adapter
        // weakly so it does not keep the adapter alive.
        val adListener = AppLovinBannerListener(WeakReference(this))
        val view = AppLovinAdView(AppLovinAdSize.BANNER, activity).apply {
            setAdClickListener(adListener)
            setAdDisplayListener(adListener)
            setAdLoadListener(adListener)
        }
        // Each load replaces the stored view with a new one, and the earlier view is not destroyed
        // here.
        adView = view
        loadAd(
            activity.applicationContext,
            AppLovinAdSize.BANNER,
            placementData.value.zoneId,
            adListener
        )
    }

    override fun destroy() {
        adView?.destroy()
        adView = null
        callback = null
    }

    /**
     * Both size queries return the standard size, whatever the activity.
     */
    fun getBannerMaxSize(activity: Activity): BannerSize2 = BannerSizeStandard
    override fun getBannerSize(activity: Activity): BannerSize2 = BannerSizeStandard

    /**
     * With no view, error code 1 is emitted if a callback is stored, and null is returned either
     * way; otherwise onShowRequested fires and the view itself is returned for the caller to
     * attach.
     */
    override fun show(): View? {
        return when (val view = adView) {
            null -> callback?.let {
                AdHelpers.emitError(1, "Applovin banner not ready to show.", it)
                null
            }
            else -> view.also {
                callback?.onShowRequested()
            }
        }
    }

}
