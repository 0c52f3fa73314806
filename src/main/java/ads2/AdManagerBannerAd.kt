/*
 * Loads and shows a bid-based Ad Manager banner: createView reports the size, loadAd fetches a bid
 * and builds the view, show hands that view out and destroy2 releases it. loadAd has to run before
 * show, because it stores both the event callback and the view that show reads. The banner size
 * comes from two flag-service settings plus the payload's disableAdaptiveBanners switch, and
 * createView and loadAd compute it the same way. The consent flag and the legislation service's
 * regulation set the privacy fields of the server-to-server bid parameters. Load events reach the
 * caller's handler through an AdManagerListener.
 */
package ads2

import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdLoadRequestWithParams
import ads.api.InitSuccess
import ads.api.InterstitialAd2
import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import adError.AdErrorCode
import adError.AdError as AdError2
import ads.model.AdSize2
import ads.model.LegislationData
import ads.payload.GooglePayloadData
import ads.AppServices
import app.flags.Flags
import app.dorsatia.MobileDorsaTia
import app.ads5.ConsentApplier
import app.media.util.AppUtils
import android.app.Activity
import android.view.View
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.adx.s2s.S2SGoogleAdParameters
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import io.bidmachine.D_2
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import legislation.LegislationServiceImpl
import placement.AdapterPlacements
import privacy.PrivacyRegulation
import util.ScopeHolder

class AdManagerBannerAd(
    private val appServices: AppServices,
    placements: Map<*, *>,
    private val payload: Map<*, *>,
    private val consentGiven: Boolean,
) : InterstitialAd2 {

    /**
     * Parsed once and then used twice: as the view's ad unit id and as campaignName in the bid
     * parameters.
     */
    private val placementId: String = AdapterPlacements.fromMap(placements).placementId
    private val consent: GooglePayloadData = GooglePayloadData.fromMap(payload)
    /**
     * Read once at construction, so this instance does not see a later change of regulation. Any
     * legislation service other than LegislationServiceImpl fails this cast with a
     * ClassCastException.
     */
    private val regulation: PrivacyRegulation =
        (appServices.legislationService as LegislationServiceImpl).currentRegulation()

    /**
     * Set by loadAd. While it is null, show returns null and reports nothing.
     */
    private var callback: AdEventCallback? = null
    /**
     * Holds the view built after a successful bid. destroy2 clears it, and show returns null from
     * then on.
     */
    private var adView: AdManagerAdView? = null

    /**
     * Uses an adaptive size only when adaptiveBannersEnabled and smartBannerEnabled are both on
     * and the payload has not set disableAdaptiveBanners to true. A null switch counts as not
     * disabled. In every other case the fixed BANNER size is used.
     */
    override fun createView(activity: Activity): AdSize2 {
        val adaptiveDisabled = consent.disableAdaptiveBanners == true
        val size: AdSize = if (
            appServices.flagService.settings.adaptiveBannersEnabled &&
            appServices.flagService.settings.smartBannerEnabled &&
            !adaptiveDisabled
        ) {
            // The available width is measured in pixels, while the anchored adaptive size API
            // takes its width in dp.
            val widthDp = AppUtils.pxToDp(AppServices.getAvailableWidth(activity))
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp)
        } else {
            AdSize.BANNER
        }

        // Writes the chosen width and height into the AdSize2.MAX_ADAPTIVE instance itself and
        // returns that same instance.
        val result = AdSize2.MAX_ADAPTIVE
        result.height = size.height
        result.width = size.width
        return result
    }

    override suspend fun loadAd(
        activity: Activity,
        handler: AdEventHandler,
        params: AdLoadParams,
    ): Any? {
        // The cast throws if the handler is not an AdEventCallback. The callback is stored before
        // any check, so show can still report on it after a failed load.
        callback = handler as AdEventCallback

        val rtbPayload: RtbAdapterPayload = RtbAdapterPayload.fromMap(payload)
        // Takes the first renderer id of the first bidder, in the map's iteration order. If
        // bidders is null or empty at any level, the result is null and loading stops with an
        // error.
        val anyBidderId = rtbPayload.bidders
            ?.values
            ?.firstOrNull()
            ?.rendererIds
            ?.firstOrNull()

        if (anyBidderId == null) {
            val error = AdError2(
                AdErrorCode.SDK_INVALID_REQUEST,
                "AdAdapterId not found",
            )
            handler.onError(error = error)
            return Unit
        }

        // Only AdLoadRequestWithParams carries the extras that are turned into targeting groups
        // below.
        if (params !is AdLoadRequestWithParams) {
            val error = AdError2(
                AdErrorCode.SDK_INVALID_REQUEST,
                "Expected default loading payload",
            )
            handler.onError(error = error)
            return Unit
        }

        val requester = AdmobBidRequester(
            context = activity,
            appServices = appServices,
            adapterId = anyBidderId,
            qualifier = AdUnits.DEFAULT_BANNER,
            rtbPayload = rtbPayload,
        )

        // The query info for the banner format serves as the token. It is passed on as placementId
        // in the bid parameters.
        val queryInfo = AdmobBidRequester.requestQueryInfo(
            context = activity,
            format = AdFormat.BANNER,
        )

        if (queryInfo == null) {
            val error = AdError2(
                AdErrorCode.SDK_INVALID_REQUEST,
                "Token not generated",
            )
            handler.onError(error = error)
            return Unit
        }

        // Example: under GDPR with no consent, personalizedFlag and nonConsentFlag are true,
        // restrictedFlag is null and priceTarget is null. Under CCPA with no consent,
        // personalizedFlag is null, while restrictedFlag and priceTarget are true.
        val isGdpr = regulation == PrivacyRegulation.GDPR
        val canUsePersonalized = consentGiven
        val personalizedFlag: Boolean? = if (isGdpr) !canUsePersonalized else null
        val nonConsentFlag = !canUsePersonalized
        val restrictedFlag: Boolean? = if (regulation != PrivacyRegulation.GDPR) nonConsentFlag else null

        // Turns the request extras into a query string, which is sent as targetingGroups.
        val customParams = AdmobBidRequester.buildQueryString(params.extras)

        // sizeCategory is always "320x50", even when the view itself uses an adaptive size.
        val s2sParams = S2SGoogleAdParameters(
            underAgeOfConsent = canUsePersonalized,
            placementId      = queryInfo,
            campaignName     = placementId,
            sizeCategory     = "320x50",
            nonPersonalized  = restrictedFlag,
            restrictMDataProcessing = nonConsentFlag,
            forUnderageOfConsent    = personalizedFlag,
            nonTagged        = nonConsentFlag,
            priceTarget      = if (regulation == PrivacyRegulation.CCPA) nonConsentFlag else null,
            priceHistogram   = rtbPayload.priceTarget,
            targetingGroups  = customParams,
        )

        // null when no ad view could be loaded
        val loaded: Unit? = when (val bidResult = requester.fetchBid(parameters = s2sParams)) {
            is BidSuccess -> {
                // Views are built on the main thread. The suspending bid fetch above has already
                // finished by this point.
                withContext(Dispatchers.Main) {
                    val request = AdManagerAdRequest.Builder()
                        .setAdString(bidResult.adString)
                        .build()

                    val view = AdManagerAdView(activity)
                    view.adUnitId = placementId

                    // The weak reference keeps the view's listener from holding the handler alive.
                    // Events that arrive after the handler has been collected are dropped.
                    val adListener = AdManagerListener(listenerRef = WeakReference(handler))
                    view.adListener = adListener

                    val fixedAdSize = AdSize.BANNER
                    val adaptiveDisabled = consent.disableAdaptiveBanners == true

                    val adaptiveSize: AdSize = if (
                        appServices.flagService.settings.adaptiveBannersEnabled &&
                        appServices.flagService.settings.smartBannerEnabled &&
                        !adaptiveDisabled
                    ) {
                        val widthDp = AppUtils.pxToDp(AppServices.getAvailableWidth(activity))
                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp)
                    } else {
                        fixedAdSize
                    }

                    // Both sizes are offered to the view. When adaptive sizing is off, both of
                    // them are BANNER.
                    view.setAdSizes(fixedAdSize, adaptiveSize)
                    view.setOnPaidEventListener(D_2(6, this@AdManagerBannerAd, view))
                    // The view is stored before its load starts, so show can return it even while
                    // the ad is still loading.
                    adView = view
                    adView?.loadAd(request)
                }
            }
            is AdLoadFailure -> {
                // A failed bid is passed on unchanged, and no view is created.
                handler.onError(error = bidResult.error)
            }
        }
        if (loaded == null) {
            val error = AdError2(
                AdErrorCode.SDK_INVALID_REQUEST,
                "Token not generated",
            )
            handler.onError(error = error)
        }
        return Unit
    }

    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        onSuccess: ResumeHandler,
        onError: CallbackAction,
    ) {
        // The cast requires a ScopeHolder. The work runs in a coroutine on its scope, so loadAd2
        // returns at once and the callbacks fire later.
        val scope = (appServices.taskExecutorService as ScopeHolder).scope
        scope.launch {
            // With debug enabled, onSuccess receives InitSuccess right away.
            if (Flags.debugEnabled) {
                onSuccess.invoke(InitSuccess)
            } else {
                // Otherwise onError receives ConsentApplier first, and then MobileDorsaTia runs on
                // the IO dispatcher with both callbacks.
                onError.invoke(ConsentApplier)
                withContext(Dispatchers.IO, MobileDorsaTia(activity, onError, onSuccess))
            }
        }
    }

    /**
     * When a view exists, show fires onShown and returns the view. Without one, it hands the
     * message and the callback to e_2.n and returns null.
     */
    override fun show(): View? {
        return adView?.also {
            callback?.onShown()
        } ?: run {
            callback?.let { com.mbridge.msdk.config.component.base.e_2.n(1, "Adx ad not ready", it) }
            null
        }
    }

    /**
     * Nulling the field makes any later show take the not-ready path.
     */
    override fun destroy2() {
        adView?.destroy()
        adView = null
    }
}
