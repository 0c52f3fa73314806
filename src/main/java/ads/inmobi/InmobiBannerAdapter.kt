/*
 * Loads and serves one InMobi banner from bid markup. initialize starts or reuses the SDK, and
 * loadAd builds the banner from the renderer's creative and stores it. show hands the stored view
 * out, and release destroys it. SDK events reach the caller through a weakly held listener.
 */
package ads.inmobi

import ads.AppServices
import ads.consent.ComplianceHelper
import ads.error.AdError2
import ads.error.AdErrorCode
import ads.inmobi.common.InmobiInitListener
import ads.inmobi.common.SdkKeyStore
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdLoaderHelper
import ads.state.BannerAdapter
import ads.state.BidResult
import ads.state.Initialized
import ads.state.Renderer
import ads.types.AdCapabilities
import ads.types.AdData
import ads.types.BannerSize2
import ads.types.BannerSizeStandard
import ad.mediation2.AdCallbackDelegate
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.auth.SplashCallback
import app.callbacks.AdLoadCallback
import ads.helpers.AdHelpers
import app.legislation.ConsentType
import app.legislation.ValidationResult
import app.ads.adapter2.PlacementDataFactory
import com.inmobi.ads.InMobiBanner
import com.inmobi.sdk.InMobiSdk
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData
import ui.util.Logger2
import java.lang.ref.WeakReference

internal class InmobiBannerAdapter(
    configParams: Map<String, String>,
    private val appServices: AppServices,
    private val doNotSell: Boolean,
    private val optOut: Boolean = false,
) : BannerAdapter, AdLoaderHelper {

    /**
     * Set by loadAd and cleared by release, and show reports through it.
     */
    private var callback: AdCallbackDelegate? = null
    private var banner: InMobiBanner? = null
    /**
     * Built from configParams by PlacementDataFactory on first use. It supplies both the SDK key
     * and the placement.
     */
    private val placementData: Lazy<InmobiPlacementData> =
        lazy(PlacementDataFactory(21, configParams))
    /**
     * Never changes, so isAvailable always returns true.
     */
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
            // When the SDK already runs under the same key, consent is reported as Initialized at
            // once and no init listener is created.
            consentListener.invoke(Initialized)
        }
    }

    override suspend fun loadAd(
        activity: Activity,
        callback: AdCallback,
        renderer: AdContext,
    ) {
        // The cast throws if the caller passes any other AdCallback implementation.
        this.callback = callback as AdCallbackDelegate
        val payload = when (renderer) {
            is Renderer -> renderer.creative
            else -> null
        }

        // Without a Renderer carrying a creative, the load fails at once and no banner is built,
        // so a later show reports an error.
        if (payload == null) {
            this.callback?.onLoadFailed(
                AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Missing seat bid creative"),
            )
            return
        }

        val markup = payload.toByteArray()
        val ad = InMobiBanner(activity, placementData.value.placement)
        // The size is fixed at 320 by 50 dp, converted to pixels.
        ad.layoutParams = ViewGroup.LayoutParams(Logger2.dpToPx(320), Logger2.dpToPx(50))
        val complianceHelper = appServices.legislationService as ComplianceHelper
        var extras: Map<String, String>? = null
        // This runs only in the CCPA zone. The SDK is marked age restricted unless consent passed,
        // and the do_not_sell extra is attached.
        if (complianceHelper.getJurisdictionZone() == ConsentType.CCPA) {
            InMobiSdk.setIsAgeRestricted(complianceHelper.getConsentStatus() != ValidationResult.PASSED)
            extras = mapOf(
                "do_not_sell" to if (doNotSell) "0" else "1",
            )
        }

        if (extras != null) {
            ad.setExtras(extras)
        }
        // Auto refresh is off, so the banner keeps the markup loaded here.
        ad.setEnableAutoRefresh(false)
        // The weak reference lets the SDK hold the listener without keeping the callback alive.
        // Events that arrive after the callback is collected are dropped.
        ad.setListener(
            WeakBannerEventListener(
                WeakReference(callback),
            ),
        )
        ad.load(markup)
        // The banner is stored once load is requested, and success or failure arrives later
        // through the listener.
        banner = ad
    }

    override fun isAvailable(): Boolean = ready

    fun getBannerMaxSize(activity: Activity): BannerSize2 = BannerSizeStandard

    override fun release() {
        // Errors from destroy are swallowed, so release always clears both fields.
        runCatching { banner?.destroy() }
        banner = null
        callback = null
    }

    override fun getBannerSize(activity: Activity): BannerSize2 = BannerSizeStandard

    override fun show(): View? {
        val view = banner
        // onShown fires when the view is handed over, before it is attached. The listener's
        // onAdImpression reports onAdShown separately.
        return if (view != null) {
            callback?.onShown()
            view
        } else {
            callback?.let { AdHelpers.emitError(1, "Inmobi ad is null", it) }
            null
        }
    }

    override fun isOptedOut(): Boolean = optOut

    override suspend fun fetchBidInfo(activity: Activity): BidResult =
        fetchBidToken()

    override fun getAdapterInfo(): AdCapabilities = adState
}
