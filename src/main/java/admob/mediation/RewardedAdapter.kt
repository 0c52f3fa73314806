/*
 * Connects a mediation layer's rewarded contract to the ad SDK. load() registers the caller's
 * callbacks, builds a request on the supplied scope and hands it to AdsInitializer, which reports
 * back through onLoaded or onLoadError. show() plays the ad held in loadedAd, forwards earned
 * rewards to the listener and returns the result of a ShowSignal that RewardedAdEventCallback
 * settles. destroy() closes the listener holder and, under lock, takes the ad, so a load finishing
 * afterwards destroys its own ad.
 */
package admob.mediation

import ads.mediation.AdErrorCode
import ads.mediation.AdErrorType
import ads.mediation.AdLoadInfo
import ads.mediation.AdRequestError
import ads.mediation.AdShowError
import ads.model.AdType2
import ads.mediation.AdapterParameters
import ads.mediation.AdLoadCallback2
import ads.mediation.ConsentFlag
import ads.mediation.RewardedAdapter as RewardedMediationAdapter
import ads.mediation2.AdapterCallbacks
import dramerex.gs_2
import admob.AdMobBootConfig
import admob.AdsInitializer
import admob.ErrorMapper
import age.signals.CanceledTaskListener
import app.admob.logging.getAdMobLogger
import app.admob.logging.logDebug
import app.admob.logging.logError
import app.admob.logging.logFill
import app.admob.logging.logInfo
import app.admob.logging.logResponseInfo
import app.tree.TreeRegistry
import com.elvelin.sirius.adapters.admob.placements.AdMobPlacementData
import app.async.labelFor
import extensions.revenuePartner
import extensions.toMediationMetadata
import fullscreen.ShowSignal
import initialization.AdapterSdkInitializer
import android.app.Activity
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

/**
 * Rewarded adapter that loads and shows AdMob rewarded ads for the
 * placement described by the given placement map.
 */
class RewardedAdapter(
    placements: Map<*, *>,
    private val scope: CoroutineScope,
) : RewardedMediationAdapter {

    /**
     * Parsed placement fields provide the app id and init timeout for config, the placement name
     * for initialize() and the hybrid switch for load().
     */
    private val placementData = AdMobPlacementData.fromMap(placements as Map<String, Any?>)
    private val config = AdMobBootConfig(
        placementData.appId,
        true,
        placementData.mediationAdapterInitTimeoutMs,
    )
    /**
     * Used here for load errors and by RewardedAdEventCallback to map show failures.
     */
    internal val errorMapper = ErrorMapper()
    /**
     * Serialises onLoaded's accept-or-reject step with destroy()'s take-and-clear of loadedAd.
     */
    private val lock = Any()
    internal val listenerHolder = ListenerHolder<AdLoadCallback2>()

    /** The rewarded ad held by this adapter, or null if not loaded/loading/destroyed. */
    internal var loadedAd: Yb.d_2? = null

    /**
     * A new signal per show() call; the event callback moves its state from 0 to 1 or 2.
     */
    @Volatile
    internal var pendingShow: ShowSignal? = null

    val hybrid: Boolean = true

    internal val loaderListener: AdapterCallbacks?
        get() = listenerHolder.listener as AdapterCallbacks?

    override fun load(
        context: Context?,
        adParams: AdapterParameters,
        listener: AdLoadCallback2
    ) {
        // The listener is refused when the holder will not take it, logged as already destroyed;
        // nothing is loaded.
        if (!listenerHolder.trySetListener(listener)) {
            logInfo(AD_TYPE_NAME, "load() dropped: adapter already destroyed")
            return
        }
        logInfo(AD_TYPE_NAME, "load()")
        // A null context throws; the request otherwise uses the application context, or the given
        // context when that is null.
        val context = context!!.applicationContext ?: context
        scope.launch {
            // destroy() may run before the launched coroutine starts, so closure is checked again.
            if (listenerHolder.isClosed) return@launch
            try {
                // Only hybrid placements carry the rewarded label; others pass null.
                val request = buildRequest(
                    context,
                    adParams,
                    placementData,
                    if (placementData.hybrid)
                        labelFor(AdType2.REWARDED) else null,
                    AD_TYPE_NAME,
                )
                // The closed-check lambda lets the loader see destroy(); SDK errors are mapped
                // with adParams before onLoadError.
                AdsInitializer.loadRewardedVideoAdInternal(
                    { ad, loadInfo -> onLoaded(ad, loadInfo) },
                    { error -> onLoadError(errorMapper.toLoadError(error, adParams)) },
                    { listenerHolder.isClosed },
                    request,
                    context,
                    config,
                )
            } catch (t: Throwable) {
                // Rethrow only when the launching scope itself was cancelled.
                if (t is CancellationException && !isActive) {
                    throw t
                }
                // Reached for all throwables except a CancellationException from this coroutine
                // once it is no longer active; each becomes an SDK_INTERNAL_ERROR load error with
                // a fallback message.
                TreeRegistry.nullTree.getAdMobLogger.error(t, "[AdmobMediation][$AD_TYPE_NAME] load threw")
                onLoadError(
                    AdRequestError(
                        AdErrorType.SDK_INTERNAL_ERROR,
                        t.message ?: "AdMob load threw",
                        null,
                        null,
                    ),
                )
            }
        }
    }

    override fun initialize(
        context: Context?,
        adParams: AdapterParameters,
        listener: CanceledTaskListener?
    ) {
        logInfo(AD_TYPE_NAME, "initialize()")
        // SDK startup runs on this adapter's scope with the placement name; a null context throws
        // before the call.
        AdapterSdkInitializer.initializeAdapter(
            scope,
            context!!,
            adParams,
            config,
            placementData.placement,
            AD_TYPE_NAME,
            listener
        )
    }

    override fun destroy() {
        // Closed first, so an ad arriving after this point is rejected by onLoaded, while one
        // stored before is taken below.
        listenerHolder.close()
        logInfo(AD_TYPE_NAME, "destroy()")
        val ad = synchronized(lock) {
            loadedAd.also { loadedAd = null }
        }
        // Destroyed outside the lock, after the field has been cleared.
        ad?.destroy()
    }

    override fun show(activity: Activity): Boolean {
        // A single read, so destroy() clearing the field meanwhile does not affect this call.
        val ad = loadedAd
        if (ad == null) {
            logDebug(AD_TYPE_NAME, "show() failed: ad not ready")
            // The listener, if present, receives AD_NOT_READY and false is returned without
            // creating a signal.
            listenerHolder.listener?.onShowError(
                AdShowError(AdErrorCode.AD_NOT_READY, "Admob rewarded not ready to show")
            )
            return false
        }

        logInfo(AD_TYPE_NAME, "showAd")
        val sdkAd = ad as gs_2
        val state = sdkAd.b
        state.o = true
        state.p = true

        val signal = ShowSignal()
        // Set before sdkAd.show so callbacks fired during the show settle this signal.
        pendingShow = signal

        // Reward callback; holds the adapter weakly.
        val adapterRef = WeakReference(this)
        // The reward lambda ignores its argument and does nothing once the adapter is collected or
        // has no listener.
        sdkAd.show(activity) { _ ->
            adapterRef.get()?.loaderListener?.ad?.onRewardEarned()
        }
        // The result is the signal's outcome: true or false according to which callback settled it
        // first.
        return signal.awaitResult()
    }

    private fun onLoaded(
        loadedAd: Yb.d_2,
        loadInfo: AdLoadInfo?
    ) {
        // The closed check and the store share one lock, so each accepted ad is later destroyed by
        // destroy().
        val accepted = synchronized(lock) {
            if (listenerHolder.isClosed) {
                false
            } else {
                this.loadedAd = loadedAd
                true
            }
        }
        if (!accepted) {
            logInfo(AD_TYPE_NAME, "onLoadSuccess dropped: adapter already destroyed")
            // destroy() has already run and will not see this ad, so it is destroyed here.
            loadedAd.destroy()
            return
        }
        val responseInfo = loadedAd.responseInfo
        logResponseInfo(AD_TYPE_NAME, responseInfo)
        logFill(AD_TYPE_NAME, loadInfo?.mediationGroupId, loadInfo?.mediationGroupPrice, responseInfo)
        logInfo(AD_TYPE_NAME, "onLoadSuccess: revenuePartner=${responseInfo.revenuePartner()}")
        // The callback holds the adapter weakly and receives the mediation group id, null when
        // loadInfo is null.
        loadedAd.setAdEventCallback(
            RewardedAdEventCallback(WeakReference(this), loadInfo?.mediationGroupId)
        )
        // Logging has already run; only the onLoadFinished notification depends on a listener.
        val listener = listenerHolder.listener ?: return
        val adData = responseInfo.toMediationMetadata()
        (listener as AdapterCallbacks).ad.onLoadFinished(adData)
    }

    /** The child-directed tag goes to the SDK with the request configuration. */
    override fun targetingFlags() = setOf(ConsentFlag.CHILD_DIRECTED)

    private fun onLoadError(error: AdRequestError) {
        logInfo(AD_TYPE_NAME, "onLoadError: $error")
        logError(error, AD_TYPE_NAME)
        // Logged as text and through logError before the listener, if any, receives the error.
        listenerHolder.listener?.onLoadError(error)
    }

    companion object {
        private const val AD_TYPE_NAME = "Rewarded"
    }
}
