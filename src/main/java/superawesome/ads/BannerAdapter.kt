/*
 * Loads and shows a SuperAwesome banner. showAdSuspend creates the banner view and starts loading
 * the placement, and show later attaches that view to the remembered activity once it holds an ad.
 * SDK events reach the callback through a SuperAwesomeListener built with the banner constructor.
 * loadAd2 deals only with SDK initialization.
 */
package superawesome.ads

import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.InitSuccess
import ads.api.InterstitialAd2
import ads.model.AdSize2
import ads.model.LegislationData
import ads.sdk.AdapterImpl
import ads.util.ExtrasMaps
import app.ads7.AdapterImpl3
import app.ads7.initSdk
import android.app.Activity
import android.view.View
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData
import java.lang.ref.WeakReference

internal class BannerAdapter(placements: Map<*, *>) : InterstitialAd2, AdapterImpl {
    private val placement: PlacementData by lazy { placements.toPlacementData() }
    private var bannerView: AdapterImpl3? = null
    private var activityReference: WeakReference<Activity>? = null
    private var callback: AdEventCallback? = null

    /**
     * Releases the view and the activity reference; the stored callback is kept.
     */
    override fun destroy2() {
        bannerView = null
        activityReference?.clear()
        activityReference = null
    }

    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, adLoadParams: AdLoadParams) {
        // The handler must be an AdEventCallback; any other type throws ClassCastException here,
        // before any field is set.
        callback as AdEventCallback
        this.callback = callback
        activityReference = WeakReference(activity)
        // Each call builds a fresh view and replaces bannerView, so an earlier banner that was
        // never shown is dropped.
        AdapterImpl3(activity).apply {
            listener = SuperAwesomeListener(callback)
            load(placement.id)
        }.also { bannerView = it }
    }

    override fun createView(activity: Activity): AdSize2 {
        return AdSize2.NORMAL
    }

    override fun loadAd2(
        activity: Activity,
        legislationData: LegislationData,
        resumeCallback: ResumeHandler,
        actionListener: CallbackAction
    ) {
        // When the initialized flag is not set, the SDK is set up with the application context and
        // completion is reported through ExtrasMaps; otherwise resumeCallback gets InitSuccess at
        // once.
        if (!initialized) {
            initSdk(activity.application)
            initialized = true
            ExtrasMaps.completeInit(null, 1, null, resumeCallback)
        } else {
            resumeCallback(InitSuccess)
        }
    }

    override fun show(): View? {
        // The activity is held weakly; if it was collected or showAdSuspend never ran, the error
        // goes to the callback and no view is returned.
        val activity = activityReference?.get() ?: run {
            callback?.let { e_2.n(1, "Banner ad not available", it) }
            return null
        }
        // onShowStarted fires before the loaded-ad check, so it is reported even when null is
        // returned below.
        callback?.onShowStarted()
        // Only a banner that holds a loaded ad is attached and returned
        bannerView?.takeIf { it.ad != null }?.let {
            it.attachTo(activity)
            return it
        }
        return null
    }
}
