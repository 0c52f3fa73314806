package adapters.applovin

import ad.mediation2.AdCallbackDelegate
import ads.loading.AdLoadCallback
import ads.model.AdData
import ads.model.BannerSize
import ads.model.BannerSizeStandard
import ads.reporting.BannerErrors
import ads.startup.InitListener
import ads.startup.Loading
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter
import ads.state.Initialized
import ads.util.StringJoinUtils
import app.auth.SplashCallback
import app.placement.PlacementData2
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import android.app.Activity
import android.view.View
import java.lang.ref.WeakReference

class AppLovinBannerAdapter(
    placements: Map<String, Any?>,
    override val isEnabled: Boolean = false
): BannerAdapter {

    /**
     * The placement map is parsed on first use, so a bad map fails in initialize or loadAd rather
     * than at construction.
     */
    private val placementData = lazy {
        placements.toPlacementData<PlacementData2>()
    }

    private var adView: AppLovinAdView? = null
    private var callback: AdCallbackDelegate? = null

    override fun initialize(
        activity: Activity,
        data: AdData,
        done: SplashCallback,
        onStart: AdLoadCallback
    ) {
        val context = activity.applicationContext
        val sdkKey = placementData.value.sdkKey
        // Loading is always reported before done, whichever branch runs.
        onStart(Loading)
        // If the SDK for this context is already up, done is called at once; otherwise
        // InitListener receives it and is left to call it.
        if (AppLovinSdk.getInstance(context).isInitialized) {
            done(Initialized)
        } else {
            val initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey).setMediationProvider("o7").build()
            AppLovinSdk.getInstance(context).initialize(initConfig, InitListener(done))
        }
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        data: AdContext
    ) {
        // Throws ClassCastException for any callback that is not an AdCallbackDelegate.
        this.callback = callback as AdCallbackDelegate
        // The listener gets only a weak reference, so it alone does not keep this adapter alive.
        val adListener = AppLovinBannerListener(WeakReference(this))
        val view = AppLovinAdView(AppLovinAdSize.BANNER).apply {
            setAdClickListener(adListener)
            setAdDisplayListener(adListener)
            setAdLoadListener(adListener)
        }
        // adView is set before the load is requested, so show returns the view even while the load
        // is still pending.
        adView = view
        StringJoinUtils.loadAd(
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

    fun getBannerMaxSize(activity: Activity): BannerSize = BannerSizeStandard
    override fun getBannerSize(activity: Activity): BannerSize = BannerSizeStandard

    override fun show(): View? {
        return when (val view = adView) {
            // With no view, failure is reported only when a callback is set; null is returned
            // either way.
            null -> callback?.let {
                BannerErrors.notifyShowFailed(1, "Applovin banner not ready to show.", it)
                null
            }
            else -> view.also {
                callback?.onShowRequested()
            }
        }
    }

}
