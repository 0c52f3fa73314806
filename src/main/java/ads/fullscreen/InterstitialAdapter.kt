/*
 * Loads and shows interstitial ads through S2SProxy. loadAd keeps the callback and takes a
 * renderer id from the RTB payload. It then asks the proxy for query info and builds an
 * S2SGoogleAdParameters request whose consent fields depend on the jurisdiction and on the loadAd
 * flag. Any creative response it gets back goes to InterstitialLoader, through a router that
 * refers back to this adapter. The ad field links loading to display: show can only display
 * something between a successful load and clearAd.
 */
package ads.fullscreen

import ads.AppServices
import ads.adapter2.AdLoadCallbackRouter
import ads.data.AdData
import ads.callback.AdLoadCallback
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.loader.InterstitialLoader
import ads.loader.RequestContract
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.DefaultRequest
import admob.adapter.AdMobInitializer
import app.auth.SplashCallback
import app.legislation.ConsentType
import app.logging.AdLogger
import dramerex.mo1
import android.app.Activity
import com.google.android.gms.ads.AdFormat
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.adx.s2s.S2SGoogleAdParameters
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import java.lang.ref.WeakReference

class InterstitialAdapter(
    private val appServices: AppServices,
    initialBidderIds: Map<String, String>?,
    private val payload: Map<String, Any?>,
    private val loadAd: Boolean
) : AdFormatAdapter {
    /**
     * This is set at the start of each loadAd, before any check, so show can still report or log
     * against it after a failed load.
     */
    var callback: AdCallback? = null

    // Set by the load listener once the interstitial has been loaded
    var ad: RequestContract? = null
    /**
     * The string is built once on first read from the ids given at construction and reused on
     * every later load. Values are joined with commas in the map's iteration order: {a=x, b=y}
     * gives "x,y", and a null map gives no ids.
     */
    private val lazyBidders: String by lazy {
        initialBidderIds.orEmpty().values.joinToString(",")
    }

    override fun initialize(
        context: Activity,
        config: AdData,
        onInitialized: SplashCallback,
        callback: AdLoadCallback
    ) {
        AdMobInitializer.initialize(context, callback, onInitialized)
    }

    override suspend fun loadAd(context: Activity, callback: AdCallback, request: AdContext) {
        this.callback = callback
        val rtbPayload = RtbAdapterPayload.fromMap(payload)
        // This takes the first renderer id of the first bidder. If any step is missing (no
        // bidders, an empty map or no renderer ids), the load ends with SDK_INVALID_REQUEST.
        val adAdapterId = rtbPayload.bidders?.values?.firstOrNull()?.rendererIds?.firstOrNull()
        if (adAdapterId == null) {
            callback.outcome(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "AdAdapterId not found"))
            return
        }
        if (request is DefaultRequest) {
            val s2SProxy = S2SProxy(
                context,
                appServices,
                adAdapterId,
                AdUnits.DEFAULT_INTERSTITIAL,
                rtbPayload
            )
            // Only the two result types below are handled. Any other result matches no branch, and
            // the callback gets no outcome from this call.
            when (val queryResult = s2SProxy.getQueryInfo(AdFormat.INTERSTITIAL)) {
                is QueryGenerationFailure -> {
                    callback.outcome(AdError2(AdErrorCode.SDK_INVALID_REQUEST, queryResult.message))
                }
                is QueryFailure -> {
                    val consentType = appServices.legislationService.jurisdictionZone
                    // With loadAd false: under GDPR, shouldTagForUnderAgeOfConsent is true and
                    // splits and excludeBackgroundCategory are null. Under CCPA, it is null while
                    // splits and excludeBackgroundCategory are true. In other zones only splits is
                    // true. With loadAd true, each of these non-null values becomes false.
                    val shouldTagForChildDirectedTreatment: Boolean? =
                        if (consentType == ConsentType.GDPR) !loadAd else null
                    val bidders = lazyBidders
                    val includeGoogleExtras = !loadAd
                    val placementSize = "320x480|480x320|768x1024|1024x768"
                    // Consent flags are only sent for the jurisdiction they apply to
                    val s2SRequest = S2SGoogleAdParameters(
                        singleImpression = loadAd,
                        customImpressions = queryResult.iso,
                        extras = bidders,
                        equalizers = placementSize,
                        splits = if (consentType != ConsentType.GDPR) includeGoogleExtras else null,
                        shouldTagForChildDirectedTreatment = !loadAd,
                        shouldTagForUnderAgeOfConsent = shouldTagForChildDirectedTreatment,
                        includeRewardPreset = !loadAd,
                        excludeBackgroundCategory = if (consentType == ConsentType.CCPA) !loadAd else null,
                        bidInfo = rtbPayload.priceTarget,
                        roomId = s2SProxy.encodeParameters(request.parameters)
                    )
                    // The response carried by RtbErrorMessage is what the loader parses. The
                    // router holds this adapter through a WeakReference, so it does not keep the
                    // adapter alive.
                    when (val adResult = s2SProxy.requestCreative(s2SRequest)) {
                        is RtbErrorMessage -> {
                            InterstitialLoader.loadInterstitialFromResponse(
                                adResult.errorMessage,
                                AdLoadCallbackRouter(
                                    5,
                                    WeakReference(this)
                                )
                            )
                        }
                        is ErrorResult2 -> {
                            callback.outcome(adResult.error)
                        }
                    }
                }
            }
        } else {
            callback.outcome(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Expected default loading payload"))
        }
    }

    override fun clearAd() {
        ad = null
    }

    override fun show(context: Activity) {
        // The stored ad must be an mo1 or the cast throws, and shown is reported only after show
        // returns. When ad is null nothing is displayed, and a breadcrumb is logged only if a
        // callback is set.
        ad?.let {
            (it as mo1).show(context)
            callback?.shown()
        } ?: callback?.let { AdLogger.breadcrumb(1, "InterstitialAd is null", it) }
    }
}
