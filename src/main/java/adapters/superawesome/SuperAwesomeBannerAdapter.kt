/*
 * Serves SuperAwesome banners through the BannerAdapter contract and uses an InterstitialState as
 * the banner view. initialize boots the SDK only while the initialized flag is unset, loadAd
 * creates the view with a kind-2 event listener and starts loading the placement, and show plays
 * the view in the activity from the last load. The activity is held weakly, so show returns null
 * once that activity has been collected.
 */
package adapters.superawesome

import ad.mediation2.AdCallbackDelegate
import loading.AdLoadCallback
import ads.model.AdData
import ads.model.BannerSize
import ads.model.BannerSizeStandard
import ads.logging.AdLogger
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.BannerAdapter
import ads.state.Initialized
import adsdk.InterstitialState
import adsdk.SdkBootstrap
import android.app.Activity
import android.view.View
import app.auth.SplashCallback
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData
import java.lang.ref.WeakReference

class SuperAwesomeBannerAdapter(
    placements: Map<*, *>,
    val isEnabled: Boolean = false
): BannerAdapter {

    private val placementData = lazy {
        placements.toPlacementData<PlacementData>()
    }

    private var callback: AdCallbackDelegate? = null
    private var activityRef: WeakReference<Activity>? = null

    private var bannerView: InterstitialState? = null

    override fun initialize(
        activity: Activity,
        data: AdData,
        done: SplashCallback,
        onStart: AdLoadCallback
    ) {
        // The flag is set before done is passed on, so a second call made while the first is still
        // running reports Initialized at once.
        if (!initialized) {
            SdkBootstrap.init(activity.application)
            initialized = true
            com.mbridge.msdk.advanced.manager.e_2.r(null, 1, null, done)
        } else {
            done(Initialized)
        }
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, context: AdContext) {
        // The cast throws ClassCastException unless the callback is an AdCallbackDelegate, which
        // the listener's one-argument constructor requires.
        this.callback = callback as AdCallbackDelegate
        this.activityRef = WeakReference(activity)
        bannerView = InterstitialState(activity).apply {
            // The one-argument constructor makes the listener use kind 2.
            setListener(SuperAwesomeEventListener(this@SuperAwesomeBannerAdapter.callback!!))
            load(placementData.value.id)
        }
    }

    /**
     * The callback is kept, so a show after destroy still reaches it through the missing-activity
     * error.
     */
    override fun destroy() {
        bannerView = null
        activityRef?.clear()
        activityRef = null
    }

    fun getBannerMaxSize(activity: Activity): BannerSize = BannerSizeStandard
    override fun getBannerSize(activity: Activity): BannerSize = BannerSizeStandard

    override fun show(): View? {
        // With no stored or live activity, error code 1 is logged if a callback exists, and the
        // return exits show with null.
        val currentActivity = activityRef?.get() ?: let {
            callback?.let {
                AdLogger.logShowError(1, "Banner ad not available", it)
            }
            return null
        }
        // onShowRequested fires before the loaded-ad check, so it is reported even when null is
        // returned next.
        callback?.onShowRequested()
        // The view is played and returned only if it holds a loaded ad; otherwise null comes back
        // and no error is logged.
        return bannerView?.takeIf { it.loadedAd != null }?.also {
            it.play(currentActivity)
        }
    }

}
