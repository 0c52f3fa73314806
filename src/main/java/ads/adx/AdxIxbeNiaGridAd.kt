/*
 * Loads a game-wall grid tile backed by an Ad Manager interstitial. showAdSuspend requires an icon
 * URL and always builds a default request without targeting. When a title exists, it passes the
 * tile data to the handler before loading on the main thread. AdxInterstitialLoadCallback's
 * ownerType 0 branch stores the loaded ad in interstitialAd. show() reports onShowStarted and then
 * presents the ad, or reports that it is not ready.
 */
package ads.adx

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.api.AdEventHandler
import ads.api.AdLoadParams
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
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.mbridge.msdk.config.component.base.e_2
import com.ixtenix.inventory.api.core.AdIconData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdxIxbeNiaGridAd(
    private val appServices: AppServices,
    placements: Map<String, Any>,
    payload: Map<String, Any>,
    private val testMode: Boolean,
) : RewardedAd2 {
    private var listener: AdEventHandler? = null
    var interstitialAd: AdManagerInterstitialAd? = null
    /**
     * Public, unlike the private copies in the other Adx classes.
     */
    val adapterPlacements: AdapterPlacements by lazy { AdapterPlacements.fromMap(placements) }
    private val adConfig: GooglePayloadData by lazy { GooglePayloadData.fromMap(payload) }

    override suspend fun showAdSuspend(activity: Activity, handler: AdEventHandler, params: AdLoadParams) {
        listener = handler
        val requestedAdType = if (adapterPlacements.enabled) AdTypeResolver.resolve(AdType2.GAME_WALL_GRID) else null
        val iconUrl = adapterPlacements.iconUrl
        // Without an icon URL, the call ends with OTHER before any request is built or any tile
        // data is sent.
        if (iconUrl == null) {
            handler.onError(AdError2(AdErrorCode.OTHER, "Missing icon url for game wall tile icon."))
            return
        }
        // Arguments are positional and must follow createRequest's order of context, debug flag,
        // services, config and ad type.
        val request =
            AdRequestFactory.createRequest(
                activity.applicationContext,
                testMode,
                appServices,
                adConfig,
                requestedAdType,
            )
        // A missing title skips the tile data, but the load still goes ahead.
        val iconTitle = adapterPlacements.iconTitle
        if (iconTitle != null) {
            // Tile data reaches the handler under the "ixbenia-grid" key before the ad load
            // starts.
            handler.onRewardedData(
                mapOf(
                    "ixbenia-grid" to
                        AdIconData(
                            adapterPlacements.adUnitId,
                            iconUrl,
                            iconTitle,
                        ),
                ),
            )
        }
        withContext(Dispatchers.Main) {
            loadIxbeNiaGrid(activity, this@AdxIxbeNiaGridAd, request, handler)
        }
    }

    override fun destroy2() {
        // Only clears the reference, so show() reports not ready afterwards.
        interstitialAd = null
    }

    override fun loadAd2(activity: Activity, data: LegislationData, resumeHandler: ResumeHandler, action: CallbackAction) {
        // In debug mode InitSuccess is sent straight away; otherwise consent is applied before SDK
        // initialization runs on Dispatchers.IO.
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
                e_2.o(1, "Adx game wall grid not ready to show", handler)
            }
            return
        }
        // Start is reported before the ad is shown, the opposite order from AdxInterstitialAd.
        listener?.onShowStarted()
        readyInterstitial.show(activity)
    }
}
