/*
 * Loads an AdMob medium-rectangle banner view for the mediation layer and hands it out through
 * show(). load() launches in the supplied scope and builds a banner request sized by BannerSizes
 * from the context, the available width and MrecAdSize. It then lets AdsInitializer.loadBannerAd
 * create the view and load into it with a new MrecCallback. The view arrives through
 * onAdViewCreated and the loaded ad through the callback. listener, adView and loadedAd are shared
 * by the caller, the coroutine and MrecCallback; lock is internal so MrecCallback.onAdLoaded can
 * pair with destroy().
 */
package admob

import adapters.AdCallbackAdapter
import app.support3.AppUtils
import adlifecycle.AdLifecycleResolver
import app.raltetor.AdLogHelper
import app.raltetor.AdTypeLogger
import adplatform.AdPlatform
import adsapi.ResponseInfo
import android.content.Context
import android.view.View
import banner2.AdView2
import banner.BannerAdInstance
import bannersize.BannerSizes
import com.elvelin.sirius.adapters.admob.placements.AdMobPlacementData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ads.mediation.AdErrorCode
import ads.mediation.AdErrorType
import ads.mediation.AdRequestError
import ads.mediation.AdShowError
import ads.mediation.AdType2
import ads.mediation.AdapterParameters
import ads.mediation.ContextType
import ads.mediation.LoadContext
import ads.mediation.MediationAdMetadata
import mediation.MrecAdSize
import mediation.MrecMediationAdapter
import ads.mediation2.BannerAd2
import age.signals.CanceledTaskListener
import java.lang.ref.WeakReference

open class MrecAdapter(
    placements: Map<String, String>,
    private val scope: CoroutineScope,
) : MrecMediationAdapter {

    private val placementData = AdMobPlacementData.fromMap(placements)
    internal val errorMapper = ErrorMapper()
    /**
     * Guards the listener check in MrecCallback.onAdLoaded against the clear-and-swap in
     * destroy().
     */
    internal val lock = Any()
    /**
     * A null value means destroyed or never loaded; callbacks and the load coroutine stop on it.
     */
    @Volatile internal var listener: AdCallbackAdapter<BannerAd2>? = null
    /**
     * Set by onAdViewCreated, independently of load success; show() checks only this field.
     */
    @Volatile internal var adView: AdView2? = null
    /**
     * Stored by MrecCallback.onAdLoaded and read for refresh and paid events.
     */
    @Volatile internal var loadedAd: BannerAdInstance? = null

    private companion object

    override fun initialize(
        context: Context,
        params: AdapterParameters,
        listener: CanceledTaskListener,
    ) {
        getLogger().logInfo("Mrec", "initialize()")
        // SDK boot is shared with the other AdMob adapters and labelled "Mrec" here.
        AdapterLoadError.initializeAdMobSdk(
            scope = scope,
            context = context,
            params = params,
            bootConfig = createInitConfig(params),
            placement = placementData.placement,
            adTypeName = "Mrec",
            listener = listener,
            logger = getLogger(),
            adPlatform = getAdPlatform(),
        )
    }

    override fun load(
        loadContext: LoadContext,
        params: AdapterParameters,
        listener: AdCallbackAdapter<BannerAd2>,
    ) {
        // Stored before launching so an earlier destroy() makes the coroutine skip the load.
        this.listener = listener
        scope.launch {
            if (this@MrecAdapter.listener == null) return@launch
            try {
                // The size passes through BannerSizes with MrecAdSize as the requested format, and
                // the lifecycle signal is added only for hybrid placements.
                val request = AdsInitializer.bannerAdRequest(
                    context = loadContext.context,
                    adUnitId = placementData.placement,
                    adSize = BannerSizes.resolveAdSize(
                        params.resolveContext(loadContext.context),
                        params.availableBannerWidthDp,
                        MrecAdSize,
                    ),
                    privacy = params.privacy,
                    lifecycleSignal = if (placementData.hybrid) AdLifecycleResolver.resolve(AdType2.MREC) else null,
                    extras = getRequestExtras(params),
                    adPlatform = getAdPlatform(),
                )
                // Each load gets a new MrecCallback that weakly references this adapter, so the
                // SDK view does not keep the adapter alive.
                AdsInitializer.loadBannerAd(
                    loadContext = loadContext,
                    initConfig = createInitConfig(params),
                    loadAd = { view: AdView2 ->
                        view.loadAd(request, MrecCallback(WeakReference(this@MrecAdapter)))
                    },
                    onRequestError = { error: AdRequestError -> onLoadError(error) },
                    onAdViewCreated = { view: AdView2 -> this@MrecAdapter.adView = view },
                )
            } catch (t: Throwable) {
                // Only this coroutine's own cancellation propagates. Every other throwable becomes
                // an SDK_INTERNAL_ERROR reported through onLoadError, with a default message when
                // the throwable has none.
                if (t is CancellationException && !isActive) {
                    throw t
                }
                getLogger().logLoadException("Mrec", t)
                val message = t.message ?: "${getLogger().displayName} load threw"
                val error = AdRequestError(
                    type = AdErrorType.SDK_INTERNAL_ERROR,
                    message = message,
                    domain = null,
                    underlyingError = null,
                )
                onLoadError(error)
            }
        }
    }

    /**
     * Returns the created view, or null after reporting AD_NOT_READY to the listener's ad.
     */
    fun show(): View? {
        val adView = adView
        if (adView == null) {
            getLogger().logWarning("Mrec", "show() failed: ad not ready")
            listener?.let {
                val error = AdShowError(AdErrorCode.AD_NOT_READY, "${getLogger().displayName} mrec ad not ready to show")
                it.ad.handleShowFailure(error)
            }
        }
        return adView
    }

    /**
     * Clears all shared state under lock, so a late onAdLoaded discards its ad. The view is
     * destroyed outside the lock; loadedAd is only dropped here.
     */
    final override fun destroy() {
        getLogger().logInfo("Mrec", "destroy()")
        val view: AdView2?
        synchronized(lock) {
            listener = null
            loadedAd = null
            view = adView
            adView = null
        }
        view?.destroy()
    }

    /**
     * Internal so MrecCallback.onAdFailedToLoad reports through the same logging and listener
     * path.
     */
    internal fun onLoadError(error: AdRequestError) {
        getLogger().logInfo("Mrec", "onLoadError: $error")
        getLogger().logLoadFailure(
            error = error,
            adTypeName = "Mrec",
        )
        listener?.ad?.handleError(error)
    }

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
     * Overriding this changes only waitForInit; the request's lifecycle signal reads
     * placementData.hybrid directly.
     */
    open val isHybrid: Boolean
        get() = placementData.hybrid

    open fun getAdPlatform(): AdPlatform = AdPlatform.GOOGLE_ADMOB

    open fun toAdResponse(responseInfo: ResponseInfo?): MediationAdMetadata? = null

    /**
     * Called by MrecCallback with the stored ad each time the banner refreshes.
     */
    open fun onAdRefreshed(ad: BannerAdInstance) {
        getLogger().logInfo("Mrec", "onAdRefreshed")
    }

    final override fun contextType(): ContextType = throw NullPointerException()

    final override fun isReady(): Boolean = throw NullPointerException()
}
