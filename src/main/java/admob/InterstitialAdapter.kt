/*
 * Loads, shows and disposes of one AdMob interstitial for a mediation layer, reporting each
 * outcome to a FullscreenEventListener. load() stores the listener and launches work in the
 * supplied scope. With a token from getAdToken it loads through the token path on the main
 * dispatcher; otherwise it builds a fullscreen request and loads through AdsInitializer. Success
 * ends in onLoaded and failure in onLoadError. listener, loadedAd and showState are shared by the
 * caller, the load coroutine and InterstitialCallback, and destroy() and onLoaded use lock so that
 * an ad finishing after destroy() is destroyed instead of kept.
 */
package admob

import app.support3.AppUtils
import adlifecycle.AdLifecycleResolver
import app.raltetor.AdLogHelper
import app.raltetor.AdTypeLogger
import adplatform.AdPlatform
import adsapi.LoadError
import adsapi.ResponseInfo
import dramerex.mo1
import android.app.Activity
import android.content.Context
import com.elvelin.sirius.adapters.admob.placements.AdMobPlacementData
import ads.loader.RequestContract
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ads.mediation.AdErrorCode
import ads.mediation.AdErrorType
import ads.mediation.AdRequestError
import ads.mediation.AdShowError
import ads.mediation.AdType2
import ads.mediation.AdapterParameters
import mediation.InterstitialMediationAdapter
import ads.mediation.MediationAdMetadata
import ads.mediation2.FullscreenEventListener
import showstate.ShowState
import age.signals.CanceledTaskListener
import java.lang.ref.WeakReference

/**
 * AdMob interstitial adapter. Load work is launched in [scope]; show/destroy stay synchronous.
 */
open class InterstitialAdapter(
    placements: Map<String, String>,
    private val scope: CoroutineScope,
) : InterstitialMediationAdapter {

    /**
     * Parsed once from the placements map; supplies the ad unit id, app id, hybrid flag and
     * mediation init timeout used below.
     */
    private val placementData = AdMobPlacementData.fromMap(placements)
    /**
     * Internal so InterstitialCallback can convert SDK show errors with the same mapper.
     */
    internal val errorMapper = ErrorMapper()
    /**
     * Makes the listener check in onLoaded atomic with the clear-and-swap in destroy().
     */
    private val lock = Any()
    /**
     * A null value means never loaded or destroyed; the load coroutine and onLoaded stop when they
     * see it. Volatile because it is written on the caller's thread and read from coroutine and
     * SDK callback threads.
     */
    @Volatile internal var listener: FullscreenEventListener? = null
    /**
     * Set only by onLoaded while a listener is present, and cleared by destroy(); show() treats
     * null as not ready.
     */
    @Volatile internal var loadedAd: RequestContract? = null
    /**
     * Replaced on every show(); InterstitialCallback reads it to mark a failed show.
     */
    @Volatile internal var showState: ShowState? = null

    private companion object

    override fun initialize(
        context: Context,
        params: AdapterParameters,
        listener: CanceledTaskListener
    ) {
        getLogger().logInfo("Interstitial", "initialize()")
        // SDK boot is delegated with this adapter's config and the "Interstitial" label; the
        // outcome goes to the given listener.
        AdapterLoadError.initializeAdMobSdk(
            scope = scope,
            context = context,
            params = params,
            bootConfig = createInitConfig(params),
            placement = placementData.placement,
            adTypeName = "Interstitial",
            listener = listener,
            logger = getLogger(),
            adPlatform = getAdPlatform(),
        )
    }

    override fun load(
        context: Context,
        params: AdapterParameters,
        listener: FullscreenEventListener
    ) {
        getLogger().logInfo("Interstitial", "load()")
        // Stored before launching so a destroy() that runs before the coroutine starts leaves null
        // here, and the check at the top of the coroutine skips the load.
        this.listener = listener
        // Falls back to the passed context only when it has no application context, so loading
        // does not hold on to an activity.
        val ctx = context.applicationContext ?: context

        scope.launch {
            if (this@InterstitialAdapter.listener == null) return@launch
            try {
                // The base getAdToken returns null, so this class always takes the request path;
                // only subclasses returning a token reach the branch below.
                val token = getAdToken(params)
                if (token != null) {
                    val initConfig = createInitConfig(params)
                    val onRequestError = { error: AdRequestError -> onLoadError(error) }
                    val onFailedToLoad = { error: LoadError -> onLoadError(errorMapper.toRequestError(error)) }
                    val onAdLoaded = { ad: RequestContract -> onLoaded(ad) }
                    // Privacy is applied globally here because the token call takes no privacy
                    // argument, while the request path passes it inside the request.
                    AdsInitializer.setPrivacy(ctx, params.privacy)
                    // Only the token load is switched to Main; the request path runs in whatever
                    // dispatcher the scope uses.
                    withContext(Dispatchers.Main) {
                        AdsInitializer.loadInterstitialAdWithToken(
                            ctx,
                            initConfig,
                            onFailedToLoad,
                            onAdLoaded,
                            token,
                            onRequestError,
                        )
                    }
                    // Prevents the request-based load below from also running.
                    return@launch
                }

                val initConfig = createInitConfig(params)
                // The lifecycle signal is attached only for hybrid placements; extras come from
                // the overridable getRequestExtras.
                val request = AdsInitializer.fullscreenAdRequest(
                    context = ctx,
                    adUnitId = placementData.placement,
                    privacy = params.privacy,
                    lifecycleSignal = if (placementData.hybrid) AdLifecycleResolver.resolve(AdType2.INTERSTITIAL) else null,
                    extras = getRequestExtras(params),
                    adPlatform = getAdPlatform(),
                )
                AdsInitializer.loadInterstitialAd(
                    context = ctx,
                    initConfig = initConfig,
                    request = request,
                    onRequestError = { error: AdRequestError -> onLoadError(error) },
                    onFailedToLoad = { error: LoadError -> onLoadError(errorMapper.toRequestError(error)) },
                    onLoaded = { ad: RequestContract -> onLoaded(ad) },
                )
            } catch (t: Throwable) {
                // Rethrows only when this coroutine itself is cancelled. Any other throwable,
                // including a CancellationException thrown by a callee while the coroutine is
                // still active, becomes an SDK_INTERNAL_ERROR load error. For example, an
                // exception with a null message yields "<displayName> load threw".
                if (t !is CancellationException || isActive) {
                    getLogger().logLoadException("Interstitial", t)
                    val message = t.message ?: "${getLogger().displayName} load threw"
                    val error = AdRequestError(
                        type = AdErrorType.SDK_INTERNAL_ERROR,
                        message = message,
                        domain = null,
                        underlyingError = null,
                    )
                    onLoadError(error)
                    return@launch
                }
                // This coroutine was cancelled: let the cancellation propagate.
                throw t
            }
        }
    }

    /**
     * Returns false and reports AD_NOT_READY when nothing is stored. Otherwise the stored ad must
     * be an mo1 instance, or the cast throws.
     */
    final override fun show(activity: Activity): Boolean {
        val ad = loadedAd
        if (ad == null) {
            getLogger().logWarning("Interstitial", "show() failed: ad not ready")
            listener?.handleShowFailure(AdShowError(AdErrorCode.AD_NOT_READY, "${getLogger().displayName} interstitial not ready to show"))
            return false
        }

        getLogger().logInfo("Interstitial", "showAd")
        val sdkAd = ad as mo1
        // Flags on the SDK's ad implementation, set before showing.
        sdkAd.b.apply {
            o = true
            p = true
        }
        // A fresh state is published before showing so callbacks fired during sdkAd.show can find
        // it.
        val state = ShowState().also { showState = it }
        sdkAd.show(activity)
        // The result comes from this ShowState, which InterstitialCallback can change with
        // compareAndSet on a show failure.
        return state.awaitResult()
    }

    /**
     * Swaps under lock so onLoaded cannot store an ad after this point, then destroys outside the
     * lock. Clearing listener also silences later callbacks. A second call finds no ad and
     * destroys nothing.
     */
    final override fun destroy() {
        getLogger().logInfo("Interstitial", "destroy()")
        val ad: RequestContract?
        synchronized(lock) {
            listener = null
            ad = loadedAd
            loadedAd = null
        }
        ad?.destroy()
    }

    override fun isReady(): Boolean = true

    /**
     * Hook that selects the token load path in load() when it returns non-null.
     */
    open fun getAdToken(params: AdapterParameters): String? = null

    /**
     * waitForInit is true for hybrid placements or when AppUtils reports a Google adapter in
     * params.
     */
    fun createInitConfig(params: AdapterParameters) = AdMobBootConfig(
        appId = placementData.appId,
        waitForInit = isHybrid || AppUtils.hasGoogleAdapter(params),
        mediationAdapterInitTimeoutMs = placementData.mediationAdapterInitTimeoutMs,
    )

    open fun getRequestExtras(params: AdapterParameters): List<Any> = emptyList()

    open fun getLogger(): AdTypeLogger = AdLogHelper.ADMOB_LOGGER

    /**
     * Overriding this changes only waitForInit; the request's lifecycle signal still reads
     * placementData.hybrid directly.
     */
    open val isHybrid: Boolean
        get() = placementData.hybrid

    open fun getAdPlatform(): AdPlatform = AdPlatform.GOOGLE_ADMOB

    /**
     * Metadata passed to the listener's onLoaded; the base implementation supplies null.
     */
    open fun toAdResponse(responseInfo: ResponseInfo?): MediationAdMetadata? = null

    /**
     * Called by InterstitialCallback after every impression, even when the listener is already
     * cleared.
     */
    open fun onImpressionTracked() {}

    private fun onLoaded(ad: RequestContract) {
        getLogger().logInfo("Interstitial", "onLoadSuccess")
        // destroy() may have run while the ad was loading.
        val stored = synchronized(lock) {
            // The check and the store happen under the same lock destroy() uses, so exactly one of
            // them owns the ad.
            if (listener == null) {
                false
            } else {
                loadedAd = ad
                true
            }
        }
        if (!stored) {
            // Nobody will show or destroy this ad, so it is released here.
            ad.destroy()
            return
        }
        // The SDK's hold on the callback does not keep this adapter alive, because the callback
        // references the adapter weakly.
        val callback = InterstitialCallback(WeakReference(this))
        val sdkAd = ad as mo1
        sdkAd.adEventCallback = callback
        // Re-read because destroy() may clear the listener after the store; the load is then not
        // announced.
        listener?.let {
            val metadata = toAdResponse(sdkAd.responseInfo)
            it.ad.onLoaded(metadata)
        }
    }

    /**
     * Logs twice, then forwards; after destroy() the error is only logged.
     */
    private fun onLoadError(error: AdRequestError) {
        getLogger().logInfo("Interstitial", "onLoadError: $error")
        getLogger().logLoadFailure(
            error = error,
            adTypeName = "Interstitial",
        )
        listener?.handleError(error)
    }
}
