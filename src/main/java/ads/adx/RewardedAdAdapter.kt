/*
 * Loads an Adx rewarded ad when showAdSuspend runs, then plays it on show. showAdSuspend stores
 * the event handler and builds a request through AdRequestFactory, with or without custom
 * targeting. It then hands the request to loadRewardedAd on the main thread. show reads rewardedAd
 * and the stored listener, so it only plays or reports after showAdSuspend has run. loadAd2 is
 * separate: it only starts the SDK startup task.
 */
package ads.adx

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdLoadRequestWithParams
import ads.api.RewardedAd2
import ads.banner.AdListenerBridge
import ads.model.AdType2
import ads.model.LegislationData
import ads.payload.GooglePayloadData
import ads.placements.AdapterPlacements
import adError.AdError as AdError2
import adError.AdErrorCode
import android.app.Activity
import ads.AppServices
import app.core.AdTypeResolver
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.rewarded.RewardedAd
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementation of [RewardedAd2] that loads and shows Adx rewarded ads
 * through the Google Mobile Ads SDK.
 *
 * Placement and payload configurations are parsed lazily on first use.
 */
internal class RewardedAdAdapter(
    private val appServices: AppServices,
    placements: Map<String, Any>,
    payloadMap: Map<String, Any>,
    private val isHybrid: Boolean,
) : RewardedAd2 {

    // Placements and payload are parsed on first access
    private val adapterPlacements by lazy { AdapterPlacements(placements) }
    private val adPayloads by lazy { GooglePayloadData(payloadMap) }

    /** Written by the load callback (admob.RewardedLoadCallback). Null until a load succeeds and again after destroy2. */
    var rewardedAd: RewardedAd? = null
    /**
     * Set only by showAdSuspend; until then show reports nothing, even when no ad is ready.
     */
    private var listener: AdEventHandler? = null

    override suspend fun showAdSuspend(
        activity: Activity,
        eventHandler: AdEventHandler,
        adLoadParams: AdLoadParams,
    ) {
        listener = eventHandler
        // With placements disabled tokenFlow is null, so the request extras get neither
        // placement_req_id nor is_hybrid_setup.
        val tokenFlow = if (adapterPlacements.isEnabled) {
            AdTypeResolver.resolve(AdType2.REWARDED)
        } else null

        val request = when (adLoadParams) {
            is AdLoadRequestWithParams -> {
                // Null targeting falls through to createRequest; otherwise the screen size in dp
                // becomes the hb_size default, e.g. 1080x2340 px at density 2.625 gives "411x891".
                adLoadParams.targeting?.let { targeting ->
                    AdRequestFactory.createRequestWithTargeting(
                        context = activity.applicationContext,
                        forceNpa = isHybrid,
                        appServices = appServices,
                        targeting = adLoadParams.targeting ?: emptyMap(),
                        adSize = AdSize(
                            (activity.resources.displayMetrics.widthPixels / activity.resources.displayMetrics.density).toInt(),
                            (activity.resources.displayMetrics.heightPixels / activity.resources.displayMetrics.density).toInt()
                        ),
                        payload = adPayloads,
                        tokenFlow = tokenFlow
                    )
                } ?: AdRequestFactory.createRequest(
                    context = activity.applicationContext,
                    forceNpa = isHybrid,
                    appServices = appServices,
                    payload = adPayloads,
                    tokenFlow = tokenFlow
                )
            }
            else -> {
                // Any other AdLoadParams type fails the load here, and no request is sent.
                eventHandler.onError(
                    AdError2(
                        AdErrorCode.SDK_INVALID_REQUEST,
                        "Expected default loading payload"
                    )
                )
                return
            }
        }

        // The load runs on the main dispatcher; showAdSuspend suspends until loadRewardedAd
        // returns.
        withContext(Dispatchers.Main) {
            loadRewardedAd(activity, this@RewardedAdAdapter, request, eventHandler)
        }
    }

    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        errorCallback: ResumeHandler,
        statusCallback: CallbackAction,
    ) {
        // Fire-and-forget: loadAd2 returns at once, and the startup result arrives only through
        // errorCallback and statusCallback.
        appServices.taskExecutorService.scope.launch {
            NorraRaTask(activity, statusCallback, errorCallback).run()
        }
    }

    override fun show(activity: Activity) {
        // When rewardedAd is null, apply yields null, so onShowStarted is skipped and the elvis
        // branch reports SHOW_AD_ERROR instead.
        rewardedAd?.apply {
            setImmersiveMode(true)
            // The bridge holds the listener weakly, so it does not keep the handler alive.
            // onShowStarted fires right after this call returns.
            show(activity, AdListenerBridge(
                2, WeakReference(listener)
            ))
        }?.also { listener?.onShowStarted() }
            ?: listener?.onError(
                AdError2(
                    AdErrorCode.SHOW_AD_ERROR,
                    "Adx rewarded not ready to show"
                )
            )
    }

    override fun destroy2() {
        // Only the ad reference is dropped; the listener stays set.
        rewardedAd = null
    }

}
