/*
 * Connects a mediation layer's interstitial contract to the ad SDK. load() stores the caller's
 * listener, builds a request on the supplied coroutine scope and hands it to AdsInitializer, whose
 * success and error callbacks land in onLoaded and onLoadError. The loaded ad lives in loadedAd,
 * guarded by lock against a concurrent destroy(), and show() plays it while a fresh ShowSignal in
 * pendingShow supplies the returned result. Once destroy() closes the listener holder, later load
 * results are dropped and their ads destroyed.
 */
package admob.mediation

import ads.mediation.AdErrorCode
import ads.mediation.AdErrorType
import ads.mediation.AdLoadInfo
import ads.mediation.AdRequestError
import ads.mediation.AdShowError
import ads.model.AdType2
import ads.mediation.AdapterParameters
import ads.mediation.AdLoadListener2
import ads.mediation.ConsentFlag
import ads.mediation.InterstitialAdapter as InterstitialMediationAdapter
import ads.mediation2.FullscreenEventListener
import admob.AdMobBootConfig
import admob.AdsInitializer
import admob.ErrorMapper
import age.signals.CanceledTaskListener
import dramerex.mo1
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
 * Interstitial adapter that loads and shows AdMob interstitial ads for the
 * placement described by the given placement map.
 */
class InterstitialAdapter(
    placements: Map<*, *>,
    private val scope: CoroutineScope,
) : InterstitialMediationAdapter {

    /**
     * Parsed placement fields supply the app id and init timeout for config, the placement name
     * for initialize() and the hybrid switch used by load().
     */
    private val placementData = AdMobPlacementData.fromMap(placements as Map<String, Any?>)
    private val config = AdMobBootConfig(
        placementData.appId,
        true,
        placementData.mediationAdapterInitTimeoutMs,
    )
    /**
     * Turns SDK load errors into AdRequestError values, taking the request's adParams into
     * account.
     */
    internal val errorMapper = ErrorMapper()
    /**
     * Guards loadedAd so that onLoaded's store-or-reject decision and destroy()'s take-and-clear
     * never interleave.
     */
    private val lock = Any()
    internal val listenerHolder = ListenerHolder<AdLoadListener2>()

    /**
     * Volatile because show() reads it without the lock; null until a load is accepted and again
     * after destroy().
     */
    @Volatile
    internal var loadedAd: Vb.b_2? = null

    /**
     * Replaced on each show() call before the ad is shown, so callbacks fired during that show
     * find its signal.
     */
    @Volatile
    internal var pendingShow: ShowSignal? = null

    val hybrid: Boolean = true

    internal val fullscreenListener: FullscreenEventListener?
        get() = listenerHolder.listener as FullscreenEventListener?

    override fun load(
        context: Context?,
        adParams: AdapterParameters,
        listener: AdLoadListener2
    ) {
        // A false result is logged as the adapter already being destroyed, and no request is
        // started.
        if (!listenerHolder.trySetListener(listener)) {
            logInfo(AD_TYPE_NAME, "load() dropped: adapter already destroyed")
            return
        }
        logInfo(AD_TYPE_NAME, "load()")
        // A null context throws here; otherwise the request gets the application context, or the
        // given one if that is null.
        val context = context!!.applicationContext ?: context
        scope.launch {
            // Checked again inside the coroutine because destroy() may run between launch and the
            // coroutine's start.
            if (listenerHolder.isClosed) return@launch
            try {
                // The interstitial label is added only for placements marked hybrid; other
                // placements pass null.
                val request = buildRequest(
                    context,
                    adParams,
                    placementData,
                    if (placementData.hybrid)
                        labelFor(AdType2.INTERSTITIAL) else null,
                    AD_TYPE_NAME,
                )
                // The third lambda lets the loader ask whether the adapter has closed; success
                // goes to onLoaded, and errors are mapped with adParams before reaching
                // onLoadError.
                AdsInitializer.loadInterstitialAdInternal(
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
                // Any other throwable, including a CancellationException raised while this
                // coroutine is still active, becomes an SDK_INTERNAL_ERROR load error whose
                // message falls back to a fixed text.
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
        // All SDK startup is delegated on this adapter's scope with the placement name and the
        // optional listener; a null context throws first.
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
        // Closing before taking the lock makes onLoaded's check sufficient: an ad stored earlier
        // is taken and destroyed here, one arriving later is destroyed by onLoaded, so each
        // accepted ad is destroyed once.
        listenerHolder.close()
        logInfo(AD_TYPE_NAME, "destroy()")
        val ad = synchronized(lock) {
            loadedAd.also { loadedAd = null }
        }
        // Called outside the lock, after the field is already null.
        ad?.destroy()
    }

    override fun show(activity: Activity): Boolean {
        // Read once, so a concurrent destroy() cannot null the field partway through this call.
        val ad = loadedAd
        if (ad == null) {
            logDebug(AD_TYPE_NAME, "show() failed: ad not ready")
            // Without an ad, the listener, if set, gets AD_NOT_READY and the call returns false,
            // leaving pendingShow untouched.
            listenerHolder.listener?.handleShowFailure(
                AdShowError(AdErrorCode.AD_NOT_READY, "Admob interstitial not ready to show")
            )
            return false
        }

        logInfo(AD_TYPE_NAME, "showAd")
        val sdkAd = ad as mo1
        val state = sdkAd.b
        state.o = true
        state.p = true

        val signal = ShowSignal()
        // Published before sdkAd.show so a callback fired during the show finds this signal
        // instead of an older one.
        pendingShow = signal

        sdkAd.show(activity)
        // The return value comes from the awaited signal, not from anything sdkAd.show returns.
        return signal.awaitResult()
    }

    private fun onLoaded(
        loadedAd: Vb.b_2,
        loadInfo: AdLoadInfo?
    ) {
        // The closed check and the store happen under one lock, so destroy() either sees this ad
        // or this method sees the holder closed.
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
            // Rejected ads are destroyed here because destroy() has already run and will never see
            // them.
            loadedAd.destroy()
            return
        }
        val responseInfo = loadedAd.responseInfo
        logResponseInfo(AD_TYPE_NAME, responseInfo)
        logFill(AD_TYPE_NAME, loadInfo?.mediationGroupId, loadInfo?.mediationGroupPrice, responseInfo)
        logInfo(AD_TYPE_NAME, "onLoadSuccess: revenuePartner=${responseInfo.revenuePartner()}")
        // The callbacks hold the adapter weakly and get the mediation group id, which is null when
        // loadInfo is.
        loadedAd.setAdEventCallback(
            InterstitialAdCallbacks(WeakReference(this), loadInfo?.mediationGroupId)
        )
        // Fill and response logging has already happened; only the onAdLoaded notification is
        // skipped when no listener is held.
        val listener = listenerHolder.listener ?: return
        val adData = responseInfo.toMediationMetadata()
        listener.onAdLoaded(adData)
    }

    /** The child-directed tag goes to the SDK with the request configuration. */
    override fun targetingFlags() = setOf(ConsentFlag.CHILD_DIRECTED)

    /**
     * Logs the error both as text and through logError, then forwards it to the listener's
     * handleError if one is set.
     */
    private fun onLoadError(error: AdRequestError) {
        logInfo(AD_TYPE_NAME, "onLoadError: $error")
        logError(error, AD_TYPE_NAME)
        listenerHolder.listener?.handleError(error)
    }

    companion object {
        private const val AD_TYPE_NAME = "Interstitial"
    }
}
