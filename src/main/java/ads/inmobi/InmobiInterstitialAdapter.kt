/*
 * Loads and shows one InMobi interstitial from bid markup in the same order as the banner adapter.
 * initialize starts or reuses the SDK, and loadAd builds the ad with a weakly held event listener
 * and stores it. show displays the ad, and release drops it. SDK events reach the AdCallback given
 * to loadAd.
 */
package ads.inmobi

import ads.AppServices
import ads.consent.ComplianceHelper
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.inmobi.common.InmobiInitListener
import ads.inmobi.common.SdkKeyStore
import ads.logging.AdLogger
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.BidResult
import ads.state.Initialized
import ads.state.Renderer
import ads.types.AdCapabilities
import ads.types.AdData
import android.app.Activity
import app.auth.SplashCallback
import app.callbacks.AdLoadCallback
import app.legislation.ConsentType
import app.legislation.ValidationResult
import app.ads.adapter2.PlacementDataFactory
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.sdk.InMobiSdk
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData
import java.lang.ref.WeakReference

internal class InmobiInterstitialAdapter(
    private val appServices: AppServices,
    configParams: Map<String, String>,
    private val doNotSell: Boolean,
) : AdFormatAdapter, AdLoaderHelper {

    /**
     * Kept from loadAd so that show can report onShown or a show error.
     */
    private var callback: AdCallback? = null
    private var interstitial: InMobiInterstitial? = null
    private val placementData: Lazy<InmobiPlacementData> =
        lazy(PlacementDataFactory(22, configParams))
    private val ready = true
    private val adState: AdCapabilities = inmobiCapabilities.value

    override fun initialize(
        activity: Activity,
        params: AdData,
        consentListener: SplashCallback,
        callback: AdLoadCallback,
    ) {
        val data = placementData.value
        // Re-initialise unless the SDK is already running with this key (or no key was recorded)
        if (!InMobiSdk.isSDKInitialized() || (SdkKeyStore.key != data.key && SdkKeyStore.key != null)) {
            InMobiSdk.init(
                activity.applicationContext,
                data.key,
                null,
                InmobiInitListener(data, callback, consentListener),
            )
        } else {
            // When the SDK already runs with this key, consent is reported as Initialized without
            // a new init.
            consentListener.invoke(Initialized)
        }
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        renderer: AdContext,
    ) {
        // Unlike the banner adapter, any AdCallback is accepted without a cast.
        this.callback = callback
        val payload = when (renderer) {
            is Renderer -> renderer.creative
            else -> null
        }

        // A missing creative fails the load before any ad object exists, so a later show only logs
        // an error.
        if (payload == null) {
            callback.onLoadFailed(
                AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Missing seat bid creative"),
            )
            return
        }

        val markup = payload.toByteArray()
        // The listener is passed into the constructor and holds the callback weakly, so events
        // stop once the callback is collected.
        val ad = InMobiInterstitial(
            activity,
            placementData.value.placement,
            WeakInterstitialEventListener(WeakReference(callback)),
        )
        val complianceHelper = appServices.legislationService as ComplianceHelper
        var extras: Map<String, String>? = null
        // This runs only for CCPA. Age restriction follows the consent status, and the do_not_sell
        // extra is attached before load.
        if (complianceHelper.getJurisdictionZone() == ConsentType.CCPA) {
            InMobiSdk.setIsAgeRestricted(complianceHelper.getConsentStatus() != ValidationResult.PASSED)
            extras = mapOf(
                "do_not_sell" to if (doNotSell) "0" else "1",
            )
        }

        if (extras != null) {
            ad.setExtras(extras)
        }
        ad.load(markup)
        // The ad is stored once load is requested, and its outcome arrives through the listener.
        interstitial = ad
    }

    override fun isAvailable(): Boolean = ready

    override fun release() {
        // Unlike the banner adapter, nothing is destroyed here, and both references are only
        // cleared.
        interstitial = null
        callback = null
    }

    override suspend fun fetchBidInfo(activity: Activity): BidResult =
        fetchBidToken()

    override fun getAdapterInfo(): AdCapabilities = adState

    override fun show(activity: Activity) {
        val ad = interstitial
        if (ad != null) {
            // onShown is reported before the SDK is asked to show the ad.
            callback?.onShown()
            ad.show()
        } else {
            callback?.let {
                // With no loaded ad, the error is logged through AdLogger against the callback.
                AdLogger.logShowError(1, "Inmobi ad is null", it)
            }
        }
    }
}
