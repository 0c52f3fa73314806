/*
 * Wraps an Ad Manager banner view behind the InterstitialAd2 interface. showAdSuspend builds
 * either a targeted request from the load params or a default one, then creates the
 * AdManagerAdView with weakly held listeners. It loads the view on the main thread and only after
 * that stores it in bannerView. show() hands that view out or reports that it is not ready, and
 * destroy2() releases it. SDK setup runs separately in loadAd2. Sizes come from currentBannerSize,
 * which reads remote flags and the payload and falls back to the standard banner.
 */
package ads.adx

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdLoadRequestWithParams
import ads.api.InitSuccess
import ads.api.InterstitialAd2
import ads.model.AdSize2
import ads.model.AdType2
import ads.model.LegislationData
import ads.payload.GooglePayloadData
import adError.AdError as AdError2
import adError.AdErrorCode
import android.app.Activity
import android.view.View
import ads.AppServices
import app.ads5.ConsentApplier
import app.flags.Flags
import app.dorsatia.MobileDorsaTia
import app.media.util.AppUtils
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import io.bidmachine.D_2
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdxBannerAd(
    private val adSize: AdSize?,
    placements: Map<String, Any>,
    private val payload: Map<String, Any>,
    private val testMode: Boolean,
    private val appServices: AppServices,
) : InterstitialAd2 {
    /**
     * Null until a showAdSuspend call gets past its load step, and null again after destroy2;
     * show() treats null as not ready.
     */
    private var bannerView: AdManagerAdView? = null
    /**
     * Handler from the most recent showAdSuspend call; show() reports through it, so show() stays
     * silent if showAdSuspend never ran.
     */
    private var listener: AdEventHandler? = null
    private val adapterPlacements: AdapterPlacements by lazy { AdapterPlacements.fromMap(placements) }
    /**
     * Parsed on first access; currentBannerSize reads it too, so createView can be the first to
     * trigger parsing.
     */
    private val adConfig: GooglePayloadData by lazy { GooglePayloadData.fromMap(payload) }
    override suspend fun showAdSuspend(
        activity: Activity,
        handler: AdEventHandler,
        params: AdLoadParams,
    ) {
        listener = handler
        val adUnitId = adapterPlacements.adUnitId
        // A size given to the constructor wins; otherwise the flag-driven size is used, e.g. the
        // anchored adaptive size when both flags are on, else AdSize.BANNER.
        val initialBannerSize = adSize ?: currentBannerSize(activity)
        // Null means no ad type is requested, which happens whenever placements are disabled.
        val requestedAdType = if (adapterPlacements.enabled) AdTypeResolver.resolve(AdType2.BANNER) else null
        // Three cases: params with targeting get a sized targeted request; AdLoadRequestWithParams
        // without targeting falls to the default request; any other params type reaches the run
        // block, fails the cast again and ends with SDK_INVALID_REQUEST.
        val adRequest =
            (params as? AdLoadRequestWithParams)?.targeting?.let { targetingParams ->
                val rtbPayload = RtbAdapterPayload.fromMap(payload)
                // Amazon bids are requested with the fixed normal banner size
                val requiresLargerSize =
                    rtbPayload.bidders?.values?.any { bidder ->
                        bidder.networkId.equals("Amazon", ignoreCase = true)
                    } == true
                // With no bidders map, the any() chain yields null and null == true is false, so
                // the current flag-driven size is used.
                val bannerSize =
                    if (requiresLargerSize) {
                        AdSize(AdSize2.NORMAL.width, AdSize2.NORMAL.height)
                    } else {
                        currentBannerSize(activity)
                    }
                AdRequestFactory.createRequestWithTargeting(
                    context = activity.applicationContext,
                    isDebug = testMode,
                    appServices = appServices,
                    placements = targetingParams,
                    size = bannerSize,
                    config = adConfig,
                    requestedAdType = requestedAdType,
                )
            } ?: run {
                val defaultParams = params as? AdLoadRequestWithParams
                if (defaultParams == null) {
                    handler.onError(
                        AdError2(
                            AdErrorCode.SDK_INVALID_REQUEST,
                            "Expected default loading payload",
                        ),
                    )
                    // Leaves before any view is built, so bannerView keeps whatever it held
                    // before.
                    return
                }
                AdRequestFactory.createRequest(
                    context = activity.applicationContext,
                    isDebug = testMode,
                    appServices = appServices,
                    config = adConfig,
                    requestedAdType = requestedAdType,
                )
            }
        val adManagerAdView =
            AdManagerAdView(activity).apply {
                this.adUnitId = adUnitId
                // Accepts both the chosen size and the standard banner, so a fill at either size
                // can be served.
                setAdSizes(initialBannerSize, AdSize.BANNER)
                // Weak references let the wrapper and the handler be collected even while the
                // view's listener outlives them.
                adListener =
                    AdStateListener(
                        adViewRef = WeakReference(this@AdxBannerAd),
                        listenerRef = WeakReference(handler),
                    )
                onPaidEventListener = D_2(9, handler, this)
            }
        // The view is built off the main thread, but its load runs on Dispatchers.Main as Android
        // views require.
        withContext(Dispatchers.Main) {
            loadAdManagerView(adManagerAdView, adRequest)
        }
        // Stored only after the load call returns, so show() reports not ready until then.
        bannerView = adManagerAdView
    }

    /**
     * Writes the current size into the shared AdSize2.MAX_ADAPTIVE value in place and returns it,
     * so later calls overwrite what earlier callers received.
     */
    override fun createView(activity: Activity): AdSize2 {
        val size = currentBannerSize(activity)
        return AdSize2.MAX_ADAPTIVE.apply {
            height = size.height
            width = size.width
        }
    }

    override fun destroy2() {
        // Destroys the view and clears the field so a later show() reports not ready instead of
        // returning a destroyed view.
        bannerView?.destroy()
        bannerView = null
    }

    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        resumeHandler: ResumeHandler,
        action: CallbackAction,
    ) {
        // Returns at once. In debug mode resumeHandler gets InitSuccess and nothing else runs;
        // otherwise consent is applied through action first, then SDK initialization runs on
        // Dispatchers.IO with the same action and resumeHandler.
        appServices.taskExecutorService.scope.launch {
            if (Flags.debugEnabled) {
                resumeHandler(InitSuccess)
                return@launch
            }
            action(ConsentApplier)
            withContext(Dispatchers.IO) {
                MobileDorsaTia.initialize(activity, action, resumeHandler)
            }
        }
    }

    override fun show(): View? {
        val readyBannerView = bannerView
        if (readyBannerView == null) {
            listener?.let { handler ->
                e_2.o(1, "Adx banner ad not ready to show", handler)
            }
            return null
        }
        // Start is reported before the caller attaches the returned view.
        listener?.onShowStarted()
        return readyBannerView
    }

    /**
     * The adaptive size needs both settings flags on and disableAdaptiveBanners not set to true,
     * so null counts as allowed. E.g. true, true and null gives the anchored adaptive size at the
     * usable width converted to dp; either flag false gives AdSize.BANNER.
     */
    private fun currentBannerSize(activity: Activity): AdSize =
        if (
            appServices.flagService.settings.let { config ->
                config.adaptiveBannersEnabled && config.smartBannerEnabled
            } &&
            adConfig.disableAdaptiveBanners != true
        ) {
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity,
                AppUtils.pxToDp(AppServices.getUsableWidth(activity)),
            )
        } else {
            AdSize.BANNER
        }
}
