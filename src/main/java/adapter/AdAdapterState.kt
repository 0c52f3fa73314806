package adapter

import ad.adapter.CallbackAction
import ad.mediation2.AdCallbackDelegate
import ads.AppServices
import ads.error.AdError2
import ads.model.AdShowError
import ads.model.LegislationData
import ads.state.AdFormatAdapter
import ads.state.AdLoader
import ads.state.Default
import adsapi.O7AdsShowCallback
import android.app.Activity
import app.legislation.Loader
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import kotlin.time.Duration.Companion.seconds
import network.retry.ConsentState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * One network's adapter as an ad unit's mediation runs it: it sets the network up, loads one ad
 * and, once that loaded, shows it, turning the network's callbacks into the load result and the
 * show events of the unit.
 */
class AdAdapterState(
    val adUnits: AdUnits,
    val config: AdAdapterConfig,
    /** What the network's factory built for the configured placements. */
    val adapter: AdLoader,
    private val appServices: AppServices,
) : AdCallbackDelegate {
    /** The id that the ad reports as its provider: the configured one, else the network's. */
    val adapterId: String get() = config.adProviderId.ifEmpty { config.sdkId }

    private var loadResult = CompletableDeferred<Boolean>()
    private var loadedData: Map<String, Any?>? = null
    private var showCallback: O7AdsShowCallback? = null
    private var rewarded = false

    /** What the network reported about the loaded ad; empty until one loaded. */
    fun metadata(): Map<String, Any?> = loadedData.orEmpty()

    /**
     * Sets the network up under the user's consent and loads one ad: true when it loaded, false
     * when the network had none or did not answer within the adapter's timeout.
     */
    suspend fun load(activity: Activity, legislation: LegislationData): Boolean {
        loadResult = CompletableDeferred()
        return withTimeoutOrNull(config.timeout ?: DEFAULT_TIMEOUT) {
            val setUp = CompletableDeferred<Unit>()
            withContext(Dispatchers.Main) {
                // The network's consent applier gets the law that applies to the user before the SDK starts.
                val consent = CallbackAction("privacy", appServices.legislationService, activity, legislation)
                // A consent applier of the other form (app.legislation.Loader) takes the consent type of the user's jurisdiction.
                adapter.initialize(activity, legislation, { setUp.complete(Unit) }, {
                    if (it is Loader) it.load((appServices.legislationService as ConsentState).getJurisdictionZone(), activity, legislation) else consent(it)
                })
            }
            setUp.await()
            withContext(Dispatchers.Main) { adapter.loadAd(activity, this@AdAdapterState, Default()) }
            loadResult.await()
        } ?: false
    }

    /** Shows the loaded full-screen ad; [callback] hears the show's events. */
    fun show(activity: Activity, callback: O7AdsShowCallback) {
        showCallback = callback
        rewarded = false
        callback.onAdProviderUpdate(adUnits, adapterId)
        (adapter as AdFormatAdapter).show(activity)
    }

    /** A loaded banner is on screen: [callback] hears of it and of its clicks. */
    fun showing(callback: O7AdsShowCallback) {
        showCallback = callback
        callback.onAdProviderEvent(adUnits, adapterId)
    }

    fun destroy() = adapter.destroy()

    override fun onLoaded(data: Map<String, Any?>?) {
        loadedData = data
        loadResult.complete(true)
    }

    override fun onLoadFailed(error: AdError2) {
        loadResult.complete(false)
    }

    override fun onShowRequested() = Unit

    override fun onShown() {
        showCallback?.onAdProviderEvent(adUnits, adapterId)
    }

    override fun onImpression() = Unit

    override fun onImpressionData(data: Map<String, Any?>) = Unit

    override fun onClicked() {
        showCallback?.onAdClicked(adUnits)
    }

    override fun onRewarded() {
        rewarded = true
    }

    override fun onAdClosed() {
        showCallback?.onAdProviderResult(adUnits, adapterId, rewarded)
    }

    override fun onShowFailed(error: AdShowError) {
        showCallback?.onAdProviderMessage(adUnits, adapterId, error.toString())
    }

    private companion object {
        val DEFAULT_TIMEOUT = 30.seconds
    }
}
