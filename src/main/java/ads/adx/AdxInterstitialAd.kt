/*
 * Loads an Ad Manager interstitial and presents it through the RewardedAd2 interface.
 * showAdSuspend builds a targeted or default request and starts loadInterstitialAd on the main
 * thread, passing itself as the owner. AdxInterstitialLoadCallback stores the loaded ad in the
 * public interstitialAd field. show() presents that ad or reports that it is not ready. adType
 * defaults to INTERSTITIAL and only matters when placements are enabled, where it picks the
 * resolved ad type.
 */
package ads.adx

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdLoadRequestWithParams
import ads.api.InitSuccess
import ads.api.RewardedAd2
import ads.model.AdType2
import ads.model.LegislationData
import ads.payload.GooglePayloadData
import adError.AdError as AdError2
import adError.AdErrorCode
import android.app.Activity
import ads.AppServices
import app.ads5.ConsentApplier
import app.flags.Flags
import app.dorsatia.MobileDorsaTia
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.mbridge.msdk.config.component.base.e_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdxInterstitialAd(
    placements: Map<String, Any>,
    payload: Map<String, Any>,
    private val testMode: Boolean,
    private val appServices: AppServices,
    private val adType: AdType2 = AdType2.INTERSTITIAL,
) : RewardedAd2 {
    private var listener: AdEventHandler? = null
    /**
     * Public so AdxInterstitialLoadCallback can set it on a successful load; null means nothing is
     * loaded or destroy2 has run.
     */
    var interstitialAd: AdManagerInterstitialAd? = null
    private val adapterPlacements: AdapterPlacements by lazy { AdapterPlacements.fromMap(placements) }
    private val adConfig: GooglePayloadData by lazy { GooglePayloadData.fromMap(payload) }

    override suspend fun showAdSuspend(
        activity: Activity,
        handler: AdEventHandler,
        params: AdLoadParams,
    ) {
        listener = handler
        // Null when placements are disabled, so no ad type is requested.
        val requestedAdType = if (adapterPlacements.enabled) AdTypeResolver.resolve(adType) else null
        // A targeted request carries the full screen size in dp, e.g. 1080x2340 px at density 3.0
        // gives AdSize(360, 780), with toInt truncating fractions. Params of the right type
        // without targeting take the default request.
        val adRequest =
            (params as? AdLoadRequestWithParams)?.targeting?.let { targetingParams ->
                AdRequestFactory.createRequestWithTargeting(
                    context = activity.applicationContext,
                    isDebug = testMode,
                    appServices = appServices,
                    placements = targetingParams,
                    size = activity.resources.displayMetrics.density.let { density ->
                        AdSize((activity.resources.displayMetrics.widthPixels / density).toInt(), (activity.resources.displayMetrics.heightPixels / density).toInt())
                    },
                    config = adConfig,
                    requestedAdType = requestedAdType,
                )
            } ?: run {
                val defaultParams = params as? AdLoadRequestWithParams
                // Any params type other than AdLoadRequestWithParams reaches this check and ends
                // the call with SDK_INVALID_REQUEST before any load starts.
                if (defaultParams == null) {
                    handler.onError(
                        AdError2(
                            AdErrorCode.SDK_INVALID_REQUEST,
                            "Expected default loading payload",
                        ),
                    )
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
        // The load starts on the main thread; the result arrives later through the load callback,
        // not through this call.
        withContext(Dispatchers.Main) {
            loadInterstitialAd(activity, this@AdxInterstitialAd, adRequest, handler)
        }
    }

    override fun destroy2() {
        // Only drops the reference, which makes show() report not ready.
        interstitialAd = null
    }

    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        resumeHandler: ResumeHandler,
        action: CallbackAction,
    ) {
        // Same flow as the banner: debug mode sends InitSuccess straight away; otherwise consent
        // is applied before IO-bound SDK initialization receives the action and resumeHandler.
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

    override fun show(activity: Activity) {
        val readyInterstitial = interstitialAd
        if (readyInterstitial == null) {
            listener?.let { handler ->
                e_2.o(1, "Adx interstitial not ready to show", handler)
            }
            return
        }
        // The ad is shown before onShowStarted fires, which is the reverse of the order in
        // AdxIxbeNiaGridAd.
        readyInterstitial.show(activity)
        listener?.onShowStarted()
    }
}
