package applovin.ads

import ads.mediation.AdSize2
import ads.mediation.AdSizeDefaults
import ads.mediation.AdapterParameters
import ads.mediation.BannerAdapter as MediationBannerAdapter
import ads.mediation.MainThread
import ads.mediation.ScreenOrientation
import ads.mediation2.BannerEventListener
import age.signals.CanceledTaskListener
import pelnefen.ui.BackgroundAction
import android.app.Activity
import android.content.Context
import android.view.View
import app.ads6.AppLovinPrivacy
import applovin.support.initAppLovin
import bs.I_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.elvelin.sirius.adapters.applovin.placements.AppLovinPlacementData
import java.lang.ref.WeakReference

/**
 * Mediation banner backed by a MaxAdView. destroyed and listener change together under lock, so a
 * queued load cannot keep a listener that destroy() has cleared.
 */
class BannerAdapter(

    placements: Map<String, String>,
    private val scope: I_2

) : MediationBannerAdapter {

    private val placementData = AppLovinPlacementData.fromPlacements(placements = placements)

    internal var listener: BannerEventListener ?= null
    internal var adView: MaxAdView ?= null
    internal var loadedAd: MaxAd ?= null

    // Re-applies the transparent-view treatment whenever the view tree is laid out.
    // Held for the adapter's lifetime so it is not garbage collected.
    internal var layoutWatcherHolder: LayoutWatcher ?= null

    // Set once destroy() has run; checked before and after the main-thread load.
    @Volatile private var destroyed = false
    private val lock = Any()

    internal var bannerSize : AdSize2 = AdSizeDefaults
    /**
     * Pixels per dp. It stays 1 until a load with a non-null context runs, and it is used to size
     * adaptive banners in pixels.
     */
    internal var density: Float = 1f

    override fun updateBannerSize(size: AdSize2) {
        this.bannerSize = size
    }
    override fun load(context: Context?, params: AdapterParameters, listener: BannerEventListener) {

        BannerLog.logInternal(message = "load() - Entry")

        // Atomically check the destroyed flag and capture the listener under lock,
        // preventing a race with a concurrent destroy() clearing state.
        val proceed = synchronized(lock) {
            if (destroyed) false
            else {
                this.listener = listener
                true
            }
        }
        if (!proceed) {
            BannerLog.logInternal(message = "load() - dropped: adapter already destroyed")
            return
        }

        // The AppLovin work runs on the main thread. The weak ref keeps the pending
        // work from holding on to the adapter.
        val weakSelf = WeakReference(this)

        MainThread.runOnMainThread(
            action = BackgroundAction { activityHolder ->

                val self = weakSelf.get() ?: run {
                    BannerLog.logInternal(
                        message = "load() - adapter GC'd before main-thread execution, skipping"
                    )
                    return@BackgroundAction
                }

                synchronized(lock) {
                    if (self.destroyed) {
                        // The adapter was destroyed while the work was queued, so no listener is
                        // left for MAX callbacks and no load starts.
                        self.listener = null
                        return@BackgroundAction
                    }
                }

                if (context != null) {
                    // Density is read before loading so onAdLoaded converts the creative height
                    // with the current screen density.
                    self.density = context.resources.displayMetrics.density
                }

                AppLovinAdLoader.loadBannerAd(
                    activity = activityHolder.get(),
                    placementId = self.placementData.zoneId,
                    params = params,
                    bannerSize = self.bannerSize,
                    listener = BannerAdListener2(adapterRef = weakSelf)
                ).also { result ->
                    result.onSuccess { view ->
                        // Re-check destroyed flag: destroy() may have been called
                        // between the initial synchronized(lock) block and this callback.
                        synchronized(lock) {
                            if (self.destroyed) {
                                BannerLog.logInternal(
                                    message = "load() - ad loaded after destroy, destroying orphan"
                                )
                                // The view was created for an adapter that is already torn down,
                                // and destroying it here keeps it from outliving the adapter.
                                view.destroy()
                                return@BackgroundAction
                            }
                        }
                        self.adView = view
                    }
                }

            }
        )

    }

    override fun destroy() {

        BannerLog.logInternal(message = "destroy() - Entry")

        synchronized(lock) {
            destroyed = true
            // Once the listener is cleared, any later MAX callback reaches nothing on the
            // mediation side.
            listener = null
        }

        // Tear the layout watcher down before destroying the ad view, then clear
        // the strong reference to it.
        layoutWatcherHolder?.let { watcher ->
            watcher.removeObserver()
            // Removing the attach-state listener stops a later re-attach from registering the
            // layout listener again.
            watcher.viewRef.get()?.removeOnAttachStateChangeListener(watcher)
            watcher.viewRef.clear()
        }
        layoutWatcherHolder = null

        // The listener has already been cleared, so destroy() just frees the
        // underlying MaxAdView.
        adView?.destroy()
        adView = null
        loadedAd = null
    }

    override fun initialize(context: Context?, params: AdapterParameters, listener: CanceledTaskListener?) {
        BannerLog.logInternal(message = "initialize() - Entry")
        initAppLovin(
            scope = scope,
            context = context,
            placementData = placementData,
            params = params,
            listener = listener
        )
    }

    override fun isSupported(): Boolean = true

    override val supportedFeatures: Set<PrivacyFeatureInfo> = AppLovinPrivacy.privacyFeatures

    override fun getBannerSize(activity: Activity): ScreenOrientation? {
        // There is no size before a load. A 320x50 creative maps to NORMAL, and every other size,
        // including an unknown one, maps to FIT_PARENT.
        val currentAdSize = loadedAd ?: return null
        return if (
            currentAdSize.size?.width == 320 &&
            currentAdSize.size?.height == 50
        ) ScreenOrientation.NORMAL else ScreenOrientation.FIT_PARENT
    }

    /**
     * This returns null until a load has succeeded, and again after destroy().
     */
    override fun show(): View? {
        val view = adView
        BannerLog.logInternal(
            message = "show() - ad view ${if (view != null) "attached" else "missing"}"
        )
        return view
    }

}
