/*
 * Adapts a rewarded ad to RewardedAd2 by bidding server-to-server and then loading the winning ad
 * string with the Google Mobile Ads SDK. showAdSuspend reads a renderer id from the RTB payload,
 * gets query info, builds privacy flags, fetches a bid through AdmobBidRequester and, on success,
 * loads a RewardedAd on the main thread. The loaded ad and the latest event handler live in
 * fields, so show only displays something after a successful load and reports to that same
 * handler.
 */
package ads2

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import adError.AdError as AdError2
import adError.AdErrorCode
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdLoadRequestWithParams
import ads.api.RewardedAd2
import ads.banner.WeakRewardedAdListener
import ads.model.LegislationData
import ads.AppServices
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.adx.s2s.S2SGoogleAdParameters
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import legislation.PrivacyRegulation
import placements.AdapterPlacements
import android.app.Activity

class RewardedAdAdapter(
    private val appServices: AppServices,
    placements: Map<String, Any?>,
    private val payloadData: Map<String, Any?>?,
    private val limitAdTracking: Boolean
) : RewardedAd2 {

    /**
     * Used both as a bid parameter and as the ad unit passed to RewardedAd.load.
     */
    private val placementId = AdapterPlacements.fromMap(placements).placementId

    /**
     * Read once at construction, so the privacy flags in every bid use this regulation.
     */
    private val regulation = appServices.legislationService.currentRegulation()
    private var rewardedAd: RewardedAd? = null
    private var callback: AdEventHandler? = null

    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        resumeHandler: ResumeHandler,
        callbackAction: CallbackAction
    ) {
        // loadAd2 returns before query info exists; on success the query string goes to
        // callbackAction, and on failure only the pause is removed, with no error passed on.
        appServices.taskExecutorService.scope.launch {
            // Generates the Google query info that goes with the bid request
            QueryInfo.generate(activity, AdFormat.REWARDED, AdRequest.Builder().build(),
                object : QueryInfoGenerationCallback() {
                    override fun onSuccess(queryInfo: QueryInfo) {
                        callbackAction.execute(queryInfo.query)
                    }

                    override fun onFailure(error: String) {
                        resumeHandler.removePause()
                    }
                })
        }
    }

    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, loadParams: AdLoadParams) {
        // Stored before any check, so show uses the handler from the latest call even if this one
        // ends in an error.
        this.callback = callback
        val payload = RtbAdapterPayload.fromMap(payloadData)
        // Takes the first renderer id of the first bidder; a null bidders map, no bidders or an
        // empty id list all end in the "AdAdapterId not found" error.
        val adAdapterId = payload.bidders?.values?.firstOrNull()?.rendererIds?.firstOrNull()
        if (adAdapterId == null) {
            callback.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "AdAdapterId not found"))
            return
        }

        val params = loadParams as? AdLoadRequestWithParams
        if (params == null) {
            callback.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Expected default loading payload"))
            return
        }

        val bidRequester = AdmobBidRequester(activity, appServices, adAdapterId, AdUnits.DEFAULT_REWARDED, payload)
        val queryInfoResult = bidRequester.requestQueryInfo(activity, AdFormat.REWARDED)

        if (queryInfoResult == null) {
            callback.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Query info not generated"))
            return
        }

        // Each regulation flag is set only under its regulation and is null otherwise; for
        // example, under GDPR with limitAdTracking false, isGdprApp is true while personalizedAds
        // and isCcpaApp are null.
        val googleAdParameters = S2SGoogleAdParameters(
            ageTagForChildDirectedTreatmentApp = limitAdTracking,
            herid = queryInfoResult,
            placementId = placementId,
            sizes = "320x480|480x320|768x1024|1024x768",
            personalizedAds = if (regulation != PrivacyRegulation.GDPR) !limitAdTracking else null,
            underAgeOfConsent = !limitAdTracking,
            isGdprApp = if (regulation == PrivacyRegulation.GDPR) !limitAdTracking else null,
            dataSharingMode = !limitAdTracking,
            isCcpaApp = if (regulation == PrivacyRegulation.CCPA) !limitAdTracking else null,
            priceTarget = payload.priceTarget,
            extrasMap = bidRequester.buildQueryString(params.params)
        )

        when(val result = bidRequester.fetchBid(googleAdParameters)) {
            is BidSuccess -> {
                // The load runs on the main thread; success stores the ad and calls onLoaded, and
                // failure passes the SDK message and the handler to e_2.o.
                withContext(Dispatchers.Main) {
                    // Loads the won bid and keeps the ad for show()
                    RewardedAd.load(
                        activity,
                        placementId,
                        AdRequest.Builder().setAdString(result.adString).build(),
                        object : RewardedAdLoadCallback() {
                            override fun onAdLoaded(ad: RewardedAd) {
                                rewardedAd = ad
                                callback.onLoaded()
                            }

                            override fun onAdFailedToLoad(error: LoadAdError) {
                                e_2.o(1, error.message, callback)
                            }
                        })
                }
            }
            is AdLoadFailure -> {
                callback.onError(result.error)
            }
        }
    }

    override fun show(activity: Activity) {
        rewardedAd?.let {
            // The handler reaches the SDK listener through a WeakReference, and onShowStarted
            // fires as soon as show returns.
            it.show(activity, WeakRewardedAdListener(WeakReference(callback)))
            callback?.onShowStarted()
        } ?: run {
            // With no loaded ad, after a failed load or destroy2, the handler gets the null-ad
            // path; before any showAdSuspend call, callback is null and nothing happens.
            callback?.let { e_2.o(1, "RewardedAd is null", it) }
        }
    }

    override fun destroy2() {
        // Only the ad is cleared; the stored handler stays, so a later show takes the null-ad
        // path.
        rewardedAd = null
    }
}
