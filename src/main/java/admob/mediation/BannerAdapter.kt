/*
 * Adapts one AdMob banner slot to the mediation banner contract. load binds the listener and hands
 * the work to a coroutine, which returns the built view through onViewBuilt. BannerAdCallbacks
 * then stores the loaded ad and reports through onFill or onLoadError. The view and the ad sit in
 * two volatile fields that are written only while holding lock and checking listenerHolder.closed,
 * and show returns the view only once both fields are set.
 */
package admob.mediation

import ads.mediation.AdErrorCode
import ads.mediation.AdRequestError
import ads.mediation.AdShowError
import ads.mediation.AdSize2
import ads.mediation.AdapterParameters
import ads.mediation.AnchoredAdaptiveSize
import ads.mediation2.BannerEventListener
import ads.mediation.ConsentFlag
import ads.mediation.ScreenOrientation as BannerLayoutMode
import ads.mediation.ContextType
import ads.mediation.InlineAdaptiveSize
import ads.mediation.LoadContext
import ads.mediation.MediationLoadHint
import ads.mediation.LargeBannerSize
import ads.mediation.StandardBannerSize
import dramerex.wo_2
import admob.AdMobBootConfig
import admob.ErrorMapper
import admob.SessionDefaults
import age.signals.CanceledTaskListener
import android.app.Activity
import android.content.Context
import android.view.View
import app.admob.logging.getAdMobLogger
import app.admob.logging.logDebug
import app.admob.logging.logError
import app.admob.logging.logFill
import app.admob.logging.logInfo
import app.admob.logging.logResponseInfo
import com.elvelin.sirius.adapters.admob.placements.AdMobPlacementData
import ads.mediation.AdLoadCallback as BannerEventDispatcher
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.tree.TreeRegistry
import initialization.AdapterSdkInitializer
import results.toLoadedResult

/**
 * AdMob [ads.mediation.BannerAdapter].
 *
 * [load] starts [BannerLoadCoroutine] on [scope]; the built view is published through
 * [onViewBuilt] and the loaded ad through [BannerAdCallbacks.onAdLoaded]. [show] returns the
 * cached view, [destroy] closes the listener holder and destroys the view.
 */
class BannerAdapter(
    placements: Map<*, *>,
    private val scope: CoroutineScope,
) : ads.mediation.BannerAdapter {

    /**
     * Parsed once per adapter from the untyped placement map; the appId, init timeout, hybrid flag
     * and placement are read from it later.
     */
    internal val placementData: AdMobPlacementData = AdMobPlacementData.fromMap(placements as Map<String, Any?>)
    internal val sdkInitializer: AdMobBootConfig = AdMobBootConfig(
        placementData.appId,
        true,
        placementData.mediationAdapterInitTimeoutMs,
    )
    internal val errorMapper = ErrorMapper()

    /**
     * Pairs the closed check with writes to bannerView and loadedAd. Because destroy closes the
     * holder before it takes this lock, there are only two outcomes: either onViewBuilt stores the
     * view first and destroy clears it, or onViewBuilt sees closed and drops the view itself.
     */
    internal val lock = Any()
    internal val listenerHolder = ListenerHolder<BannerEventDispatcher>()

    /**
     * Volatile because show reads both fields without the lock; both start null and return to null
     * on destroy.
     */
    @Volatile internal var bannerView: Nb.c_2? = null
    @Volatile internal var loadedAd: Nb.d_2? = null
    internal var adInfo: MediationLoadHint? = null
    /**
     * Set by prepare and read by getBannerSize and by the load coroutine; without a prepare call
     * the default standard size applies.
     */
    internal var bannerSize: AdSize2 = StandardBannerSize
    internal val canShow = true

    /**
     * Null before the first load and again after destroy closes the holder, so every report made
     * through this property stops after destroy.
     */
    internal val listener: BannerEventListener?
        get() = listenerHolder.listener as BannerEventListener?

    /** Logs the fill and reports it to the listener. */
    internal fun onFill(ad: Nb.d_2) {
        // A loaded ad whose runtime type is not wo_2 throws ClassCastException here.
        val raw = ad as wo_2
        raw.b().m()?.let { size ->
            TreeRegistry.nullTree.getAdMobLogger.debug("[AdmobMediation][Banner] AdSize: ${size.a}x${size.b}dp")
        }
        val responseInfo = raw.getResponseInfo()
        logResponseInfo("Banner", responseInfo)
        val hint = adInfo
        logFill("Banner", hint?.mediationGroupId, hint?.mediationGroupPrice, responseInfo)
        listener?.ad?.onLoadResult(toLoadedResult(responseInfo))
    }

    /** Logs a load failure and reports it to the listener. */
    internal fun onLoadError(error: AdRequestError) {
        logInfo("Banner", "onLoadError: $error")
        logError(error, "Banner")
        listener?.handleError(error)
    }

    /**
     * Publishes the built view and starts its load with fresh callbacks; the view is destroyed
     * instead when the adapter was destroyed meanwhile.
     */
    internal fun onViewBuilt(view: Nb.c_2, bind: (BannerAdCallbacks) -> Unit) {
        val closed = synchronized(lock) {
            listenerHolder.closed.also { if (!it) bannerView = view }
        }
        if (closed) {
            logInfo(
                "Banner",
                "load dropped: adapter destroyed before the banner was built",
            )
            view.d()
            return
        }
        // Each built view gets a new callbacks object that holds this adapter weakly, and bind
        // starts the ad load with it.
        bind(BannerAdCallbacks(WeakReference(this)))
    }

    override fun load(context: Context?, params: AdapterParameters, listener: BannerEventDispatcher) {
        // Fails only after destroy; a repeated load before that replaces the bound listener.
        if (!listenerHolder.trySetListener(listener)) {
            logInfo("Banner", "load() dropped: adapter already destroyed")
            return
        }
        logInfo("Banner", "load()")

        // Stored before the coroutine starts so that onFill can log the mediation group id and
        // price of this load.
        adInfo = params.mediationHint
        // A null context throws NullPointerException here, before any coroutine is launched.
        val activityCapture = LoadContext(context!!, params.loadActivity)
        val coroutine = BannerLoadCoroutine(this@BannerAdapter, activityCapture, params)
        scope.launch {
            with(coroutine) { run() }
        }
    }

    override fun destroy() {
        listenerHolder.close()
        logInfo("Banner", "destroy()")
        // Closing first makes any later onViewBuilt drop its view. Clearing both fields under the
        // lock pairs with that check, and d() is called outside the lock.
        val viewToDestroy = synchronized(lock) {
            loadedAd = null
            val v = bannerView
            bannerView = null
            v
        }
        viewToDestroy?.d()
    }

    override fun initialize(context: Context?, params: AdapterParameters, initListener: CanceledTaskListener?) {
        logInfo("Banner", "initialize()")
        AdapterSdkInitializer.initializeAdapter(scope, context!!, params, sdkInitializer, placementData.placement, "Banner", initListener)
    }

    override val contextType: ContextType get() = SessionDefaults.DEFAULT_CONTEXT_TYPE

    /**
     * Adaptive sizes map to FIT_PARENT and the two fixed sizes map to NORMAL; with no prepare
     * call, the default StandardBannerSize gives NORMAL.
     */
    override fun getBannerSize(activity: Activity): BannerLayoutMode = when (bannerSize) {
        is AnchoredAdaptiveSize -> BannerLayoutMode.FIT_PARENT
        is InlineAdaptiveSize -> BannerLayoutMode.FIT_PARENT
        StandardBannerSize, LargeBannerSize -> BannerLayoutMode.NORMAL
    }

    override fun prepare(size: AdSize2) {
        this.bannerSize = size
    }

    fun canShowAd() = canShow

    /** The child-directed tag goes to the SDK with the request configuration. */
    override fun targetingFlags() = setOf(ConsentFlag.CHILD_DIRECTED)

    override fun show(): View? {
        val view = bannerView
        val loaded = loadedAd
        // Both fields are needed. bannerView is set when the view is built, but loadedAd is set
        // only once onAdLoaded adopts the ad, so a show between the two fails with AD_NOT_READY
        // and returns null.
        if (view == null || loaded == null) {
            logDebug("Banner", "show() failed: ad not ready")
            listener?.ad?.invokeAdShowFailed(
                AdShowError(AdErrorCode.AD_NOT_READY, "Admob banner ad not ready to show"),
            )
            return null
        }
        logInfo("Banner", "show()")
        return view
    }
}
