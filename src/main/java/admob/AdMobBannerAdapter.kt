/*
 * Loads an AdMob banner from a preloaded bid string and hands the resulting view to the framework.
 * initialize3 builds the bid signals through AdMobSignals, using the same adaptive size that the
 * banner later loads. loadAd2 applies the payload and privacy settings to the global MobileAds
 * request configuration, then finishes initialization. showAdSuspend builds and loads the AdView
 * and stores it with the event callback. show and destroy2 rely on those stored fields, so show
 * reports a failure unless showAdSuspend has first stored a view.
 */
package admob

import display.ShowError
import instances.AdInstance
import adError.AdError as AdError2
import adError.AdErrorCode
import ads.api.AdEventHandler
import ads.api.AdLoadParams
import ads.api.AdNetworkProvider
import ads.api.AdRequestWithId
import ads.api.InitSuccess
import ads.api.InterstitialAd2
import ads.model.AdSize2
import ads.model.CreativeApi
import ads.model.LegislationData
import ad.adapter.AdEventCallback
import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import ads.AppServices
import app.ads5.ConsentApplier
import app.dorsatia.AdRequestUtils
import app.flags.Flags
import app.dorsatia.MobileDorsaTia
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Banner-format ad adapter for AdMob ([com.google.android.gms.ads.AdView]).
 *
 * The [AdView] is created and loaded in [showAdSuspend] from a preloaded bid (`adString`)
 * and handed out by [show]. Without a request id the load reports [AdErrorCode.NO_FILL].
 */
@Suppress("UNUSED")
public class AdMobBannerAdapter(
    private val appServices: AppServices,
    placements: Map<String, String>,
    payload: Map<String, Any?>,
    private val initializing: Boolean = false,
    private val info: CreativeApi?,
    private val requestNonPersonalizedAds: Boolean,
) : InterstitialAd2,
    AdNetworkProvider,
    AdInstance {
    /**
     * Used both when generating bid signals and in the text of the show-failure message.
     */
    private val format = AdFormat.BANNER

    /**
     * Set in showAdSuspend once loadAd has been dispatched, which can be before loading finishes;
     * destroy2 resets it to null.
     */
    private var bannerAd: AdView? = null

    /**
     * Kept from showAdSuspend so that show can report shown or show-failed; destroy2 does not
     * clear it.
     */
    private var adCallback: AdEventCallback? = null

    private val placements by lazy { placements.asAdapterPlacements() }

    private val adapterPayload by lazy { payload.asGooglePayloadData() }

    override fun createView(activity: Activity): AdSize2 {
        // The adaptive width and height are copied into AdSize2.MAX_ADAPTIVE, and that object is
        // returned.
        val adaptive = adaptive(activity, appServices, adapterPayload.disableAdaptiveBanners == true)
        val adSize = AdSize2.MAX_ADAPTIVE
        adSize.height = adaptive.height
        adSize.width = adaptive.width
        return adSize
    }

    override suspend fun initialize3(context: Context): Map<String, Any?> {
        // The context must be an Activity; otherwise the cast throws ClassCastException.
        val activity = context as Activity
        val adSize = adaptive(activity, appServices, adapterPayload.disableAdaptiveBanners == true)
        return AdMobSignals.getRtbImpressionExtensionData(
            activity,
            format,
            placements.requestAgent,
            adSize,
        )
    }

    override fun loadAd2(
        activity: Activity,
        data: LegislationData,
        onInitialized: ResumeHandler,
        consentApplier: CallbackAction,
    ) {
        // The work runs on the task executor's scope, so loadAd2 returns before any configuration
        // is applied.
        appServices.taskExecutorService.scope.launch {
            // Building from the current global configuration keeps its existing settings; the
            // payload and privacy settings are layered on top.
            val builder = MobileAds.getRequestConfiguration().toBuilder()
            AdRequestUtils.applyPayload(builder, adapterPayload, appServices, "AdMob")
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            AdRequestUtils.applyPrivacySettings(
                preferences,
                requestNonPersonalizedAds,
                Bundle(),
                builder,
                appServices,
                "AdMob",
            )
            // Replaces the global configuration used by every later AdMob request.
            MobileAds.setRequestConfiguration(builder.build())
            // With debugging on, consent handling and MobileDorsaTia initialization are skipped,
            // and InitSuccess is reported at once.
            if (Flags.debugEnabled) {
                onInitialized(InitSuccess)
            } else {
                consentApplier(ConsentApplier)
                withContext(Dispatchers.Default) {
                    MobileDorsaTia.initialize(activity, consentApplier, onInitialized)
                }
            }
        }
    }

    override suspend fun showAdSuspend(
        activity: Activity,
        eventCallback: AdEventHandler,
        adLoadParams: AdLoadParams,
    ) {
        // Only AdRequestWithId parameters carry a bid; any other type, or a null bid, takes the
        // NO_FILL branch.
        val normalizedRequestId = (adLoadParams as? AdRequestWithId)?.bid

        if (normalizedRequestId != null) {
            // The cast throws if the handler is not an AdEventCallback.
            adCallback = eventCallback as AdEventCallback
            val adMobRequest = AdRequest.Builder().setAdString(normalizedRequestId).build()

            val adSize = adaptive(activity, appServices, adapterPayload.disableAdaptiveBanners == true)
            val loadBannerAdView =
                AdView(activity).apply {
                    // The mode 0 forwarder holds the handler weakly, so events stop once the
                    // handler is garbage-collected.
                    adListener = AdListenerForwarder(0, WeakReference(eventCallback))
                    adUnitId = placements.bannerUnitId
                    setAdSize(adSize)
                }
            // loadAd is called on the main dispatcher, and the load result arrives later through
            // the forwarder's callbacks.
            withContext(Dispatchers.Main) { loadBannerAdView.loadAd(adMobRequest) }
            bannerAd = loadBannerAdView
        } else {
            (eventCallback as AdEventCallback).onError(
                AdError2(
                    AdErrorCode.NO_FILL,
                    "No valid preloaded bid data",
                ),
            )
        }
    }

    /**
     * With no stored view, show reports ShowError code 1 and returns null.
     */
    override fun show(): View? =
        if (bannerAd != null) {
            adCallback?.onShown()
            bannerAd
        } else {
            adCallback?.onShowFailed(
                showError = ShowError(1, "Admob failed to show $format ad. View was empty."),
            )
            null
        }

    override fun destroy2() {
        bannerAd?.destroy()
        bannerAd = null
    }

    override val isReady: Boolean
        get() = initializing

    override fun getInfo(): CreativeApi? = info
}
