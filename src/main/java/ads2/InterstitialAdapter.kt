/*
 * Serves interstitials through a server-side bid. loadAd checks the payload and request type, gets
 * a query-info token, derives privacy flags from gdprConsent and the current regulation, and
 * fetches a bid. On success it loads an InterstitialAd on the main thread using the bid token as
 * the ad string. show and destroy2 act on the rewardedAd field. show reports through the handler
 * saved by the last loadAd. loadAd2 is a separate SDK initialisation path that runs on the
 * services' coroutine scope.
 */
package ads2

import android.app.Activity
import adError.AdErrorCode
import adError.AdError as AdError2
import admob.InterstitialLoadCallback
import ads.AppServices
import app.ads5.ConsentApplier
import app.flags.Flags
import app.dorsatia.MobileDorsaTia
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdLoadRequestWithParams
import ads.api.InitSuccess
import ads.api.RewardedAd2
import ads.model.LegislationData
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.adx.s2s.S2SGoogleAdParameters
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import placement.AdapterPlacements
import java.lang.ref.WeakReference
import privacy.PrivacyRegulation

class InterstitialAdapter (
    val appServices: AppServices,
    placements: Map<String, Any?>,
    val parameters: Map<String, Any?>,
    val gdprConsent: Boolean,

    ) : RewardedAd2 {

    /**
     * Replaced on every loadAd call; until then it is null, and show reports nothing.
     */
    private var eventHandler: AdEventHandler? = null
    var rewardedAd: InterstitialAd? = null

    /**
     * Resolved once at construction; the same id is sent as slotId in the bid and used as the ad
     * unit id in InterstitialAd.load.
     */
    private val placementId: String = AdapterPlacements.fromMap(placements).placementId

    /**
     * Read once per adapter instance, so a regulation change after construction is not seen by
     * this object.
     */
    private val privacyRegulation: PrivacyRegulation =
        appServices.legislationService.currentRegulation()

    override suspend fun loadAd(activity: Activity, eventHandler: AdEventHandler, params: AdLoadParams) {
        this@InterstitialAdapter.eventHandler = eventHandler

        val payload = RtbAdapterPayload.fromMap(parameters)
        // Takes the first renderer id of the first bidder in map order; if either level is missing
        // or empty, the error is reported and loading stops before any network work.
        val rendererId = payload.bidders?.values?.firstOrNull()?.rendererIds?.firstOrNull() ?: run {
            eventHandler.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "AdAdapterId not found"))
            return
        }

        // The cast check comes after the renderer check, so a payload without a renderer reports
        // that error first; past here params is smart-cast so targeting can be read.
        if (params !is AdLoadRequestWithParams) {
            eventHandler.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Expected default loading payload"))
            return
        }

        val bidRequester = AdmobBidRequester(context = activity, appServices = appServices, rendererId = rendererId, adUnit = AdUnits.DEFAULT_INTERSTITIAL, payload = payload)
        val token = bidRequester.requestQueryInfo(activity, AdFormat.INTERSTITIAL) ?: run {
            eventHandler.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Token not generated"))
            return
        }

        // For example, with gdprConsent false under GDPR, nonPersonalizedAd and
        // tagForChildDirectedTreatment are true and restrictDataProcessing and usPrivacy are null.
        // Under CCPA, tagForChildDirectedTreatment is null and restrictDataProcessing and
        // usPrivacy are true. With consent, every flag that is not null is false.
        val googleAdParameters = S2SGoogleAdParameters(
            nonPersonalizedAd = !gdprConsent,
            tagForChildDirectedTreatment = if (privacyRegulation == PrivacyRegulation.GDPR) !gdprConsent else null,
            tagForUnderAgeOfConsent = !gdprConsent,
            queryInfo = token,
            slotId = placementId,
            slotSize = "320x480|480x320|768x1024|1024x768",
            restrictDataProcessing = if (privacyRegulation != PrivacyRegulation.GDPR) !gdprConsent else null,
            adultContent = !gdprConsent,
            priceTarget = payload.priceTarget,
            contentUrl = bidRequester.buildQueryString(params.targeting),
            usPrivacy = if (privacyRegulation == PrivacyRegulation.CCPA) !gdprConsent else null,
        )

        val response = bidRequester.fetchBid(googleAdParameters)

        when (response) {
            is AdLoadFailure -> {
                eventHandler.onError(response.error)
            }

            is BidSuccess -> {
                // InterstitialAd.load is called on the main thread, while the bid work before it
                // stays on the caller's dispatcher.
                withContext(Dispatchers.Main) {

                    val bidTokenRequest = AdManagerAdRequest.Builder()
                        .setAdString(response.token)
                        .build()

                    // The callback holds only weak references, so a pending load does not keep the
                    // adapter or handler alive.
                    InterstitialAd.load(
                        activity,
                        placementId,
                        bidTokenRequest,
                        InterstitialLoadCallback(WeakReference(this@InterstitialAdapter),
                            WeakReference(eventHandler))
                    )
                }
            }
        }

    }

    /**
     * onShowStarted is sent right after show is called, without waiting for any ad callback.
     */
    override fun show(activity: Activity) {
        if (rewardedAd != null) {
            rewardedAd?.show(activity)
            eventHandler?.onShowStarted()
        } else {
            eventHandler?.onError(AdError2(adError.AdErrorCode.RENDERING_FAILED, "InterstitialAd is null"))
        }
    }

    /**
     * Only drops the ad reference; eventHandler stays set until the next loadAd.
     */
    override fun destroy2() {
        rewardedAd = null
    }

    /**
     * Returns as soon as the coroutine is launched; results arrive only through eventCallback and
     * statusCallback.
     */
    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        eventCallback: ResumeHandler,
        statusCallback: CallbackAction
    ) {
        // When Flags.debugEnabled is set, SDK init is skipped and success is reported at once.
        // Otherwise the consent status is passed before MobileDorsaTia runs on IO.
        appServices.taskExecutorService.scope.launch {
            if (Flags.debugEnabled) {
                eventCallback(InitSuccess)
            } else {
                statusCallback(ConsentApplier.instance)
                withContext(Dispatchers.IO) {
                    MobileDorsaTia.initialize(activity, statusCallback, eventCallback)
                }
            }
        }
    }

}
