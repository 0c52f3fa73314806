/*
 * Ties the app's ad controllers to the inventory SDK handle for one activity. initInventory builds
 * settings from the caller's flags and the app's resources, then initializes the inventory in the
 * lifecycle's coroutine scope under a performance trace. The settings-flag updaters and onDestroy
 * act on that same inventory. showFullscreenAd renders a creative through a renderer the inventory
 * creates, and calls onClosed directly when it cannot. A null inventory makes every inventory call
 * a no-op.
 */
package app.ads

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import app.actions.RendererClosedAction
import app.adapters.CallbackAdapter
import app.ads2.AdsManager
import app.autonews.AutoNews
import banner.BannerPresenter as Banner
import app.remoteconfig.AnalyticsHolder as Config
import app.remoteconfig.ConfigRepository
import app.creative.DisplayType
import app.display.DisplayController
import com.ixtenix.felis.ads.dreambubble.DreamBubble
import app.fullscreen.FullscreenRenderer
import app.ads.AdController as IxbeNiaGrid
import app.iap.AdsSettings
import adsapi.O7Ads as Inventory
import app.ads.AdController as Interstitial
import app.talbevio.TalbeVio
import ads3.AdController as MediumRectangle
import com.ixtenix.felis.ads.nat.NativeAd
import app.garlebex.GarleBex as InterstitialOptions
import creative.CreativeType
import inventory.InventorySize as RenderType
import app.ads.AdController as Rewarded
import app.ads2.LoadShowController as SplashAd
import app.tracing.PerformanceTracker
import ads.Ads
import com.ixtenix.engine.ixbenia.data.IxbeNiaIconData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdManager(
    // ads
    val banner: Banner,
    val interstitial: Interstitial?,
    val videoGalleryInterstitial: Interstitial?,
    val mediumRectangle: MediumRectangle,
    val rewarded: Rewarded?,
    override val autoNews: AutoNews,
    override val talbeVio: TalbeVio,
    dreamBubble: DreamBubble,
    val splashAd: SplashAd<*>,
    nativeAd: NativeAd,
    val ixbeNiaGrid: IxbeNiaGrid,
    // Services
    private val inventory: Inventory?,
    // Others
    val activity: FragmentActivity,
    private val performanceTracker: PerformanceTracker,
    private val lifecycle: Lifecycle,
    private val config: Config) : AdsManager, Ads, DefaultLifecycleObserver {

    /** The remote config that the ads run under; ads count as enabled only once there is one. */
    val adsConfig get() = (config as ConfigRepository).fetchConfig()

    /**
     * As a DefaultLifecycleObserver this runs on the owner's destroy event and releases the
     * inventory; with a null inventory there is nothing to release.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        inventory?.destroy()
    }

    /**
     * onClosed is either handed to the renderer's close action or, when there is no inventory or
     * it gives no renderer, called at once, so the caller's continuation still runs.
     */
    fun showFullscreenAd(map: Map<Any, Any?>?, placementId: String?, creativeType: CreativeType, onClosed: () -> Unit) {
        val renderer = inventory?.createInventoryRenderer(RenderType.FULLSCREEN)
        if (renderer != null) {
            // Bundles onClosed with the renderer; the CallbackAdapter below hands it to the
            // display controller as its callback.
            val closedAction = RendererClosedAction(8, onClosed, renderer)
            // The casts assume the FULLSCREEN renderer is a FullscreenRenderer whose controller is
            // a DisplayController; any other type throws ClassCastException.
            val fullscreenRenderer = renderer as FullscreenRenderer
            // Only MRAID creatives get MRAID display; every other creative type is shown as VAST.
            val displayType = if (creativeType == CreativeType.MRAID) DisplayType.MRAID else DisplayType.VAST
            (fullscreenRenderer.controller as DisplayController).show(
                placementId,
                map,
                displayType,
                activity,
                CallbackAdapter(closedAction, 16),
                InterstitialOptions(false))
            // Returning here keeps the fallback onClosed below from also running while the ad is
            // on screen.
            return
        }
        onClosed()
    }

    /**
     * Returns at once. The work runs in the lifecycle's coroutine scope, so it is cancelled if the
     * lifecycle is destroyed before it completes.
     */
    fun initInventory(
        isMonetizationEnabled: Boolean,
        isInterstitialEnabled: Boolean,
        isMRAIDEnabled: Boolean,
        extraKeyVals: List<Any>) {
        lifecycle.coroutineScope.launch {
            // The InitInventory trace covers both settings creation and init; with no inventory it
            // times an empty block.
            performanceTracker.traceSuspend("InitInventory") {
                inventory?.let {
                    val settings = createAdSettings(isMonetizationEnabled, isInterstitialEnabled, isMRAIDEnabled, extraKeyVals)
                    it.init(activity.applicationContext, settings)
                    it
                }
            }

            // Runs on the main thread only after the traced init has returned.
            withContext(Dispatchers.Main) {
                refreshKeyValues()
            }
        }
    }

    /** The icon ads of the loaded game wall grid, as the engine takes them. */
    override suspend fun loadIxbeNiaIconAds(): List<IxbeNiaIconData> =
        inventory?.getIxbeNiaGridIconData().orEmpty().map { IxbeNiaIconData(it.adId, it.iconUrl, it.name) }

    /**
     * withContext runs show on the main thread whatever dispatcher the caller suspends on, and
     * this returns only after show returns.
     */
    override suspend fun showIxbeNiaIconAd(activity: FragmentActivity) {
        withContext(Dispatchers.Main) { ixbeNiaGrid.show() }
    }

    // The key values live in the inventory's settings, which init has just set: none are kept here.
    private fun refreshKeyValues() = Unit

    /**
     * Like the other updater, the change lands some time after this returns, and never if the
     * lifecycle is already destroyed, since its scope is then cancelled.
     */
    fun updateSettingsFlag(enabled: Boolean) {
        lifecycle.coroutineScope.launch {
            inventory?.updateSettings { it.houseBrand = enabled }
        }
    }

    /**
     * Both flags change in one updateSettings call, first becoming autoNewsEnabled and second
     * talbeVioEnabled.
     */
    fun updateSettingsFlags(first: Boolean, second: Boolean) {
        lifecycle.coroutineScope.launch {
            inventory?.updateSettings {
                it.autoNewsEnabled = first
                it.talbeVioEnabled = second
            }
        }
    }

    /**
     * The caller's list becomes the provider proxy factories. The two integration switches are
     * read from boolean resources rather than passed in, and extras start empty.
     */
    private fun createAdSettings(
        isMonetizationEnabled: Boolean,
        isInterstitialEnabled: Boolean,
        isMRAIDEnabled: Boolean,
        extraAdProviders: List<Any>): AdsSettings {
        val resources = activity.resources
        // Drawable ids for the names listed in the string array; names without a drawable are skipped
        val mappings = resources.getStringArray(2130903043)
            .mapNotNull {
                // getIdentifier returns 0 for an unknown name. With names a and b where only a has
                // a drawable, mappings holds a single id.
                resources
                    .getIdentifier(it, "drawable", activity.packageName)
                    .takeIf { identifier -> identifier != 0 }
            }
        val enableCustomAdProviderIntegration = resources.getBoolean(2131034118)
        val enableRecyclerView = resources.getBoolean(2131034142)

        return AdsSettings(
            isMonetizationEnabled = isMonetizationEnabled,
            isInterstitialEnabled = isInterstitialEnabled,
            isMRAIDEnabled = isMRAIDEnabled,
            enableCustomAdProviderIntegration = enableCustomAdProviderIntegration,
            enableRecyclerView = enableRecyclerView,
            mappings = mappings,
            adProviderProxyFactories = extraAdProviders,
            extras = emptyList())
    }
}
