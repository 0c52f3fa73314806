/*
 * Runs the same InMobi interstitial flow as the other adapter, with its own placement factory
 * argument and a WeakInterstitialListener. initialize starts or reuses the SDK. loadAd turns a
 * Renderer creative into a loading InMobiInterstitial and keeps it with the callback. show plays
 * whatever loadAd stored, and release forgets both. Calls must follow that order, because show
 * relies only on the fields loadAd writes.
 */
package ads.inmobi

import android.app.Activity
import ads.AppServices
import ads.consent.ComplianceHelper
import ads.state.AdCallback
import ads.state.AdContext
import ads.state.AdFormatAdapter
import ads.state.AdLoaderHelper
import ads.state.Initialized
import ads.state.Renderer
import app.ads.adapter2.PlacementDataFactory
import app.auth.SplashCallback
import app.legislation.ConsentType
import app.legislation.ValidationResult
import raltetor.AdLogger
import aderror.AdError2
import aderror.AdErrorCode
import adconfig.AdCapabilities
import adconfig.AdData
import adloading.AdLoadCallback
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.sdk.InMobiSdk
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData
import java.lang.ref.WeakReference
import inmobisdk.InMobiSdkState
import inmobisdk.InitCallback

class InmobiInterstitialAdapterAlt(
    private val appServices: AppServices,
    placementParams: Map<String, String>,
    private val consentGiven: Boolean,
) : AdFormatAdapter, AdLoaderHelper {

    private var interstitial: InMobiInterstitial? = null
    /**
     * Strong reference used by show; the listener reaches this callback only weakly.
     */
    private var callback: AdCallback? = null
    /**
     * Evaluated lazily on the first read of data, then reused for every later read.
     */
    private val placementData = lazy(PlacementDataFactory(24, placementParams))
    private val data: InmobiPlacementData
        get() = placementData.value as InmobiPlacementData
    override val info: AdCapabilities = InterstitialCapabilities.capabilities.value as AdCapabilities
    override val isReady: Boolean = true

    override suspend fun fetchBidInfo(context: Activity) = InterstitialCapabilities.loadBidInfo()

    override fun initialize(
        activity: Activity,
        params: AdData,
        onResult: SplashCallback,
        callback: AdLoadCallback
    ) {
        val key = data.key
        // Reuse the SDK when it was initialized with the same key or no key is recorded
        if (InMobiSdk.isSDKInitialized() && (InMobiSdkState.appKey == key || InMobiSdkState.appKey == null)) {
            onResult(Initialized)
        } else {
            // Reached when the SDK is not initialized or holds a different key; InitCallback gets
            // the placement data and both callbacks to report the result.
            InMobiSdk.init(
                activity.applicationContext,
                key,
                null,
                InitCallback(placementData = data, callback = callback, onInitResult = onResult)
            )
        }
    }

    override suspend fun loadAd(activity: Activity, callback: AdCallback, nativeInfo: AdContext) {
        // Saved before the creative is checked. A context that is not a Renderer, or one with a
        // null creative, ends in the SDK_INVALID_REQUEST error and no load.
        this.callback = callback
        (nativeInfo as? Renderer)?.creative?.let { welvatia ->
            InMobiInterstitial(
                activity,
                data.placement,
                WeakInterstitialListener(WeakReference(callback))
            ).also { inMobiInterstitial ->
                // Under CCPA, pass the age restriction and the do-not-sell flag to InMobi
                (appServices.legislationService as ComplianceHelper).run {
                    jurisdictionZone.takeIf { it == ConsentType.CCPA }?.let {
                        // This flag applies SDK-wide and is true for any consent status other than
                        // PASSED. In other zones the let returns null and setExtras is skipped.
                        // Under CCPA, consentGiven true sends do_not_sell "0".
                        InMobiSdk.setIsAgeRestricted(consentStatus != ValidationResult.PASSED)
                        mapOf("do_not_sell" to if (consentGiven) "0" else "1")
                    }
                }?.run {
                    inMobiInterstitial.setExtras(this)
                }
                inMobiInterstitial.load(welvatia.toByteArray())
                // Stored once load is requested; whether loading worked is reported through the
                // listener.
                interstitial = inMobiInterstitial
            }
        } ?: callback.onError(AdError2(AdErrorCode.SDK_INVALID_REQUEST, "Missing seat bid creative"))
    }

    override fun show(activity: Activity) {
        // A missing ad only leads to a level 1 log, and only when a callback is held.
        interstitial?.let {
            callback?.onShowRequested()
            it.show()
        } ?: callback?.let { AdLogger.log(1, "Inmobi ad is null", it) }
    }

    override fun release() {
        interstitial = null
        callback = null
    }
}
