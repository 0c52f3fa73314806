/*
 * Wraps a Google Mobile Ads rewarded ad for a bid-driven flow. loadAd runs on the executor's
 * coroutine scope. It writes a request configuration built from the payload and restriction
 * settings into MobileAds, then moves on to consent handling. initialize3 returns AdMobSignals
 * data for the placement. showAdSuspend later loads an ad on the main thread from a bid string,
 * and RewardedLoadCallback stores the result in rewardedAd. show presents that stored ad, so it
 * must follow a successful load; after destroy clears the ad, show reports the empty-ad error.
 */
package admob

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.InitSuccess
import ads.api.RewardedAd2
import ads.banner.WeakAdListener
import ads.model.AdShowError
import ads.model.CreativeApi
import ads.model.LegislationData
import ads.payload.GooglePayloadData
import ads.placements.AdapterPlacements
import adError.AdErrorCode
import adError.AdError
import app.ads.dorlebex.DorlebexDataSupplier
import ads.AppServices
import app.ads5.ConsentApplier
import app.dorsatia.AdRequestUtils
import app.flags.Flags
import app.dorsatia.MobileDorsaTia
import app.scope.ScopeHolder
import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class RewardedAdWrapper(
    private val appServices: AppServices,
    private val placements: Map<*, *>,
    private val payload: Map<*, *>,
    private val enabled: Boolean = false,
    private val adConfig: CreativeApi?,
    private val restricted: Boolean
) : RewardedAd2, AdNetworkProvider {

    /**
     * Filled by RewardedLoadCallback after a successful load and cleared by destroy; show copies
     * it into a local before the null check.
     */
    var rewardedAd: RewardedAd? = null
    /**
     * Replaced by each showAdSuspend call that has a bid, and left in place by destroy.
     */
    var listener: AdEventHandler? = null
    private val adFormat = AdFormat.REWARDED
    /**
     * Built lazily by DorlebexDataSupplier from the raw map, so parsing happens on the first read
     * of adUnitId or placementId, not at construction.
     */
    private val placementInfo: Lazy<AdapterPlacements> = lazy(DorlebexDataSupplier(10, placements))
    private val adPayload: Lazy<GooglePayloadData> = lazy(DorlebexDataSupplier(11, payload))

    override val info: CreativeApi?
        get() = adConfig

    override fun loadAd(
        activity: Activity,
        data: LegislationData,
        onConsentReady: ResumeHandler,
        onConsentDenied: CallbackAction
    ) {
        // The cast assumes the executor service is a ScopeHolder; any other type throws
        // ClassCastException here.
        val scope = (appServices.taskExecutorService as ScopeHolder).scope
        scope.launch {
            // Starting from the current global configuration keeps any settings that the payload
            // and restrictions don't touch.
            val configBuilder = MobileAds.getRequestConfiguration().toBuilder()
            AdRequestUtils.applyPayload(configBuilder, adPayload.value, appServices, "AdMob")

            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            AdRequestUtils.applyRestrictions(prefs, restricted, Bundle(), configBuilder, appServices, "AdMob")

            // The request configuration is process-wide, so this affects every later MobileAds
            // request, not only this ad.
            MobileAds.setRequestConfiguration(configBuilder.build())

            // With debug on, initialization is skipped and onConsentReady fires at once. Otherwise
            // onConsentDenied gets ConsentApplier first, then MobileDorsaTia runs on IO with both
            // handlers.
            if (Flags.debugEnabled) {
                onConsentReady.invoke(InitSuccess)
            } else {
                onConsentDenied.invoke(ConsentApplier)
                withContext(Dispatchers.IO, MobileDorsaTia(activity, onConsentDenied, onConsentReady))
            }
        }
    }

    override fun show(activity: Activity) {
        val ad = rewardedAd
        if (ad != null) {
            listener?.onShowStarted()
            // The listener is passed inside a WeakReference, so the show callback does not keep
            // the handler alive.
            val callback = WeakAdListener(2, WeakReference(listener))
            ad.show(activity, callback)
        } else {
            listener?.onImpression(AdShowError(1, "Admob failed to show $adFormat ad. Ad was empty."))
        }
    }

    override fun isReady(): Boolean = enabled

    override fun destroy() {
        rewardedAd = null
    }

    /**
     * Only an AdRequestWithId with a non-null bid reaches the SDK; plain AdLoadParams or a null
     * bid ends in NO_FILL with no request made.
     */
    override suspend fun showAdSuspend(activity: Activity, callback: AdEventHandler, loadParams: AdLoadParams) {
        withContext(Dispatchers.Main) {
            val adString = (loadParams as? AdRequestWithId)?.bid
            if (adString != null) {
                // Set before the load starts so a later show reports to this same handler.
                listener = callback
                val request = AdRequest.Builder().setAdString(adString).build()
                val adUnitId = placementInfo.value.adUnitId
                // Type 0 makes RewardedLoadCallback cast the owner to RewardedAdWrapper; both
                // references are weak, so a pending load keeps neither this wrapper nor the
                // callback alive.
                val loadCallback = RewardedLoadCallback(WeakReference(this@RewardedAdWrapper), WeakReference(callback), 0)
                RewardedAd.load(activity, adUnitId, request, loadCallback)
            } else {
                callback.onError(AdError(AdErrorCode.NO_FILL, "No valid preloaded bid data"))
            }
        }
    }

    /**
     * Performs no load; it returns AdMobSignals data for the rewarded format and this placement
     * id, forcing the lazy placement parse.
     */
    override suspend fun initialize3(context: Context): Any? {
        return AdMobSignals.getRtbImpressionExtensionData(
            context,
            adFormat,
            placementInfo.value.placementId
        )
    }
}
