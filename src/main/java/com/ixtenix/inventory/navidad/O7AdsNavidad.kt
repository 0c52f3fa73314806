/*
 * Fronts an ad SDK interface over a set of lazily provided ad units. init stores the application
 * context and settings, injects the remaining lateinit fields, then completes initComplete; every
 * load method other than loadNative awaits that deferred and runs the unit's loader on
 * defaultDispatcher. Show methods cast a unit to its concrete default type, attach the activity
 * and hand the callback to its display controller, while the dream bubble and mrec paths drive the
 * container display state themselves. onStart and onStop flip a shared selection flag under a lock
 * and post lifecycle events, and updateSettings mutates the shared settings in place.
 */
package com.ixtenix.inventory.navidad

import dagger.Lazy
import app.iap.IapOfferState as AdLoadResult
import app.iap.AdsSettings
import app.iap.LoadNotSupported
import adsapi.O7Ads
import adsapi.O7AdsShowCallback
import adtypes.BannerPosition
import app.ads.manager.AdUnitListener as LoadCallback
import ads.AppServices
import adunits.AutoNewsAd
import adunits.BannerAd
import adunits.DreamBubbleAd
import adunits.GameWallGridAd
import adunits.InterstitialAd
import adunits.ManualNewsAd
import adunits.MrecAd
import adunits.RewardedAd
import adunits.SplashAd
import banner.BannerAnchor
import banner.AnchoredBannerPresenter as BannerPresenter
import banner.DefaultBannerManager
import bannerad.DefaultBannerAd
import dimensions.BannerHeights
import dreambubble.DefaultDreamBubbleAd
import environment.EnvironmentInfo
import events.ClientLifecycleEvent
import renderer.flow.RendererEventBus
import executor.DefaultTaskExecutor
import app.async.TaskExecutor
import felis.AppProcessLifecycle
import app.remoteconfig.AnalyticsHolder
import app.remoteconfig.adsConfig
import ixbenia.IxbeNiaAdapter
import gamewallgrid.DefaultIxbeNiaGridAd
import interstitial.DefaultInterstitialAd
import inventory.InventoryRenderer
import inventory.InventorySize
import layout.BannerSize
import logging.AdUnitLogging
import mrec.DefaultMrecAd
import news.DefaultAutoNewsAd
import news.DefaultManualNewsAd
import app.ads4.MultiRoleHandler as AdRendererCallback
import rewarded.DefaultRewardedAd
import selection.AdSelection
import ads.consent.AdProviderService
import ads.consent.ComplianceApi
import ads.consent.PersistenceService
import ads.consent.UpdateService
import tasks.TaskResults
import ads.rtb2.ServerUrlConfig as WebConfig
import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates
import java.util.Objects
import kotlin.concurrent.withLock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
@Suppress("unused", "TooManyFunctions")
open class O7AdsNavidad : O7Ads, DefaultLifecycleObserver {

    /**
     * Holds the application context set in init, not the context passed in, so no activity is
     * retained here.
     */
    lateinit var context: Context
    lateinit var legislationService: ComplianceApi

    /**
     * Completed once at the end of init; suspending callers wait on it. If init throws before
     * completing it, those callers stay suspended.
     */
    internal val initComplete: CompletableDeferred<Unit> = CompletableDeferred(Job())

    /**
     * Receives the CLIENT_LIFECYCLE_START and CLIENT_LIFECYCLE_STOP events posted from onStart and
     * onStop.
     */
    lateinit var lifecycleObserver: RendererEventBus

    /**
     * Assigned only in observeFelisConfigChanges, so destroy throws
     * UninitializedPropertyAccessException if that method never ran.
     */
    lateinit var felisAdsConfigLiveData: LiveData<Any>
    /**
     * Must be set before observeFelisConfigChanges registers it, and is the same instance destroy
     * removes.
     */
    lateinit var felisAdsConfigObserver: Observer<Any>

    /**
     * Its scope runs checkForUpdates after updateSettings sees a news toggle change.
     */
    lateinit var updateService: UpdateService
    lateinit var persistenceService: PersistenceService
    lateinit var environmentInfo: EnvironmentInfo
    /**
     * Used only to register the LiveData observer, because LiveData requires observeForever on the
     * main thread.
     */
    lateinit var mainDispatcher: CoroutineDispatcher
    lateinit var taskExecutorService: TaskExecutor
    lateinit var appServices: AppServices

    lateinit var adProviderService: AdProviderService

    lateinit var externalTracker: Lazy<*>

    /**
     * Set in init to the caller's config object; updateSettings changes this same object in place.
     */
    lateinit var settings: AdsSettings

    /**
     * Each Lazy builds or returns one unit on get(); show and query methods cast the result to a
     * default type, which throws ClassCastException if a different type is bound.
     */
    lateinit var defaultRewarded: Lazy<RewardedAd>
    lateinit var defaultSplash: Lazy<SplashAd>
    lateinit var defaultInterstitial: Lazy<InterstitialAd>
    lateinit var defaultBanner: Lazy<BannerAd>
    lateinit var ttftvMrec: Lazy<MrecAd>
    /**
     * Every loader call in this class runs on this dispatcher.
     */
    lateinit var defaultDispatcher: CoroutineDispatcher
    lateinit var defaultAutoNews: Lazy<AutoNewsAd>
    lateinit var defaultTalbeVio: Lazy<ManualNewsAd>
    lateinit var defaultIxbeNiaGrid: Lazy<GameWallGridAd>
    lateinit var defaultDreamBubble: Lazy<DreamBubbleAd>
    lateinit var hotSplash: Lazy<SplashAd>

    override suspend fun init(context: Context, config: AdsSettings) {
        withContext(Dispatchers.Default) {
            // Needed because inside withContext, this refers to the CoroutineScope, not to the ads
            // object.
            val o7Ads = this@O7AdsNavidad

            o7Ads.context = context.applicationContext

            o7Ads.settings = config

            // The ad units and services come from the process's inventory component.
            NavidadComponent.get(context, config).inject(o7Ads)

            // Completing only after injection means any caller that passed initComplete.await()
            // sees all injected fields. A second init call still reinjects, but complete then has
            // no effect.
            o7Ads.initComplete.complete(Unit)
        }
    }

    /**
     * Runs provider loading on the IO dispatcher and does not wait for initComplete.
     */
    internal suspend fun loadNavidadAdProviders(appServices: AppServices) {
        withContext(Dispatchers.IO) {
            appServices.loadAdProviders()
        }
    }

    /**
     * Show methods do not await init; called before init, the lateinit access throws.
     */
    override fun showSplash(activity: Activity, o7AdsShowCallback: O7AdsShowCallback) {
        defaultSplash.get().show(activity, o7AdsShowCallback)
    }

    open fun showHotSplash(activity: Activity, o7AdsShowCallback: O7AdsShowCallback) {
        hotSplash.get().show(activity, o7AdsShowCallback)
    }

    /**
     * Waits for init, then returns the loader's result instead of reporting through a callback.
     */
    override suspend fun loadSplash(activity: Activity): AdLoadResult {
        initComplete.await()
        return withContext(defaultDispatcher) { defaultSplash.get().loader(activity) }
    }

    /**
     * Same wait as the returning overload, but the outcome goes to loadCallback.
     */
    suspend fun loadSplash(activity: Activity, loadCallback: LoadCallback) {
        initComplete.await()
        withContext(defaultDispatcher) { defaultSplash.get().loader(activity, loadCallback) }
    }

    open suspend fun loadHotSplash(activity: Activity): AdLoadResult {
        initComplete.await()
        return withContext(defaultDispatcher) { hotSplash.get().loader(activity) }
    }

    override fun showInterstitial(activity: Activity, o7AdsShowCallback: O7AdsShowCallback) {
        // The activity is attached to the unit before the controller shows it, so the unit works
        // with the current activity.
        val interstitial = defaultInterstitial.get() as DefaultInterstitialAd
        interstitial.adUnit.attachActivity(activity)
        interstitial.displayController.show(activity, o7AdsShowCallback)
    }

    override suspend fun loadInterstitial(activity: Activity): AdLoadResult {
        initComplete.await()
        return withContext(defaultDispatcher) { defaultInterstitial.get().loader(activity) }
    }

    override fun showRewarded(activity: Activity, o7AdsShowCallback: O7AdsShowCallback) {
        val rewarded = defaultRewarded.get() as DefaultRewardedAd
        rewarded.adUnit.attachActivity(activity)
        rewarded.displayController.show(activity, o7AdsShowCallback)
    }

    override suspend fun loadRewarded(activity: Activity): AdLoadResult {
        initComplete.await()
        return withContext(defaultDispatcher) { defaultRewarded.get().loader(activity) }
    }

    suspend fun loadRewarded(activity: Activity, loadCallback: LoadCallback) {
        initComplete.await()
        withContext(defaultDispatcher) { defaultRewarded.get().loader(activity, loadCallback) }
    }

    /**
     * Clearing the flag under stopSelectionLock orders the write with any reader holding the same
     * lock, and happens before the start event is posted.
     */
    override fun onStart(owner: LifecycleOwner) {
        // Resume ad selection while the client is in the foreground
        AdSelection.stopSelectionLock.withLock {
            AdSelection.selectionStopped = false
        }
        lifecycleObserver.post(ClientLifecycleEvent.CLIENT_LIFECYCLE_START)
    }

    /**
     * Mirror of onStart: the flag is set under the lock before the stop event is posted.
     */
    override fun onStop(owner: LifecycleOwner) {
        // Stop ad selection while the client is in the background
        AdSelection.stopSelectionLock.withLock {
            AdSelection.selectionStopped = true
        }
        lifecycleObserver.post(ClientLifecycleEvent.CLIENT_LIFECYCLE_STOP)
    }

    override fun closeDreamBubble() {
        (defaultDreamBubble.get() as DefaultDreamBubbleAd).displayController.close(true)
    }

    override fun closeMrec() {
        (ttftvMrec.get() as DefaultMrecAd).displayController.close(true)
    }

    /**
     * Always reports not ready; the native methods below do nothing or return LoadNotSupported.
     */
    @Deprecated("Native ads are not supported")
    open fun isNativeAdReady(): Boolean {
        return false
    }

    @Deprecated("Native ads are not supported")
    open fun closeNative() {
    }

    @Deprecated("Native ads are not supported")
    open fun showNative(activity: Activity, o7AdsShowCallback: O7AdsShowCallback, adViews: Map<String, View>) {
    }

    @Deprecated("Native ads are not supported")
    override suspend fun loadNative(activity: Activity): AdLoadResult {
        return LoadNotSupported
    }

    /**
     * Waits for init, then gives the banner manager the same unit it was taken from.
     */
    override suspend fun startBanners(activity: Activity, group: ViewGroup, callback: O7AdsShowCallback) {
        initComplete.await()
        val bannerManager = (defaultBanner.get() as DefaultBannerAd).bannerManager
        bannerManager.startBanners(defaultBanner.get(), activity, group, callback)
    }

    override fun bannerPositionChanged(to: BannerPosition) {
        // Both casts throw ClassCastException if the banner unit or its manager is a different
        // implementation.
        val banner = defaultBanner.get() as DefaultBannerAd
        val bannerManager = banner.bannerManager as DefaultBannerManager
        // The banner is anchored to the edge opposite the given position
        val anchor = if (to == BannerPosition.TOP) BannerAnchor.BOTTOM else BannerAnchor.TOP
        val presenter = bannerManager.presenter as BannerPresenter
        presenter.anchor = anchor
        // Without a view only the anchor field changes, and applyAnchor is skipped.
        if (presenter.view != null) {
            presenter.applyAnchor()
        }
    }

    /**
     * Returns the max height for LARGE when the banner unit has largeBanners set, otherwise for
     * STANDARD.
     */
    override fun bannerMaxHeight(): Int {
        return BannerHeights.maxHeight(
            if ((defaultBanner.get() as DefaultBannerAd).largeBanners) BannerSize.LARGE else BannerSize.STANDARD
        )
    }

    /**
     * Does not await init itself; updateSettings calls it only after its own await.
     */
    internal suspend fun appConfigUpdated() {
        withContext(defaultDispatcher) {
            adProviderService.onAppConfigUpdated()
        }
    }

    /**
     * Runs the display sequence on the controller directly instead of calling a show method, so
     * the container and state are handled here.
     */
    override fun showDreamBubble(activity: Activity, container: ViewGroup, o7AdsShowCallback: O7AdsShowCallback) {
        val dreamBubble = defaultDreamBubble.get() as DefaultDreamBubbleAd
        val controller = dreamBubble.displayController
        val adUnits: AdUnits = controller.adUnits
        AdUnitLogging.markerFor(adUnits)
        val taskExecutor = controller.taskExecutor as DefaultTaskExecutor
        // The thread check runs before any controller state is touched.
        taskExecutor.checkThread()
        // The callback is stored before the state checks, so even an early return replaces it.
        controller.showCallback = o7AdsShowCallback
        val displayState = controller.displayState
        // An ad already on screen is left as is, without reattaching the container.
        if (displayState.state == ContainerDisplayStates.DISPLAYING) {
            Objects.toString(adUnits)
            return
        }
        controller.containerView.attach(container, activity)
        // display is posted only when moving to SHOW lands in DISPLAYING; any other resulting
        // state ends here with the container attached.
        if (displayState.moveTo(ContainerDisplayStates.SHOW) != ContainerDisplayStates.DISPLAYING) {
            Objects.toString(adUnits)
            return
        }
        // display runs later on the executor's scheduler, not inside this call.
        TaskResults.consume(taskExecutor.scheduler.post { controller.display() })
    }

    override suspend fun loadDreamBubble(activity: Activity): AdLoadResult {
        initComplete.await()
        return withContext(defaultDispatcher) { defaultDreamBubble.get().loader(activity) }
    }

    /**
     * Same sequence as showDreamBubble, with the activity attached to the unit first.
     */
    override fun showMrec(activity: Activity, container: ViewGroup, o7AdsShowCallback: O7AdsShowCallback) {
        val mrec = ttftvMrec.get() as DefaultMrecAd
        mrec.adUnit.attachActivity(activity)
        val controller = mrec.displayController
        val adUnits: AdUnits = controller.adUnits
        AdUnitLogging.markerFor(adUnits)
        val taskExecutor = controller.taskExecutor as DefaultTaskExecutor
        taskExecutor.checkThread()
        controller.showCallback = o7AdsShowCallback
        val displayState = controller.displayState
        if (displayState.state == ContainerDisplayStates.DISPLAYING) {
            Objects.toString(adUnits)
            return
        }
        controller.containerView.attach(container, activity)
        if (displayState.moveTo(ContainerDisplayStates.SHOW) != ContainerDisplayStates.DISPLAYING) {
            Objects.toString(adUnits)
            return
        }
        TaskResults.consume(taskExecutor.scheduler.post { controller.display() })
    }

    override suspend fun loadMrec(activity: Activity): AdLoadResult {
        initComplete.await()
        return withContext(defaultDispatcher) { ttftvMrec.get().loader(activity) }
    }

    // Its renderer (createAdRenderer, over the RTB creative renderer app/ads4/AdRenderer) is not in
    // the build yet, so the inventory hands out none, and the caller closes the placement at once.
    override fun createInventoryRenderer(size: InventorySize): InventoryRenderer? = null

    override fun getIxbeNiaGridIconData(): List<AdIconData>? {
        // Returns an empty list, never null, when no unit is loaded, the adapter or its link is
        // not a IxbeNiaAdapter, or the "ixbenia-grid" extra is not an AdIconData.
        val loadedUnit = (defaultIxbeNiaGrid.get() as DefaultIxbeNiaGridAd).loadedUnit
        var data: AdIconData? = null
        if (loadedUnit != null) {
            // Reads the adapter stored under the null key of the loaded unit's storage.
            val adapter = loadedUnit.adStorage.get(null)?.adapter
            val ixbeNiaAdapter = adapter as? IxbeNiaAdapter
            // The extras come from the adapter's link, so both the adapter and the link's adapter
            // must be IxbeNiaAdapter instances.
            val extras = ixbeNiaAdapter?.link?.let { (it.adapter as? IxbeNiaAdapter)?.config?.extras }
            val value = if (extras != null) {
                extras["ixbenia-grid"]
            } else {
                null
            }
            if (value is AdIconData) {
                data = value
            }
        }
        // Gives a list with zero or one element.
        return listOfNotNull(data)
    }

    override fun showIxbeNiaGrid(activity: Activity, o7AdsShowCallback: O7AdsShowCallback) {
        val ixbeNiaGrid = defaultIxbeNiaGrid.get() as DefaultIxbeNiaGridAd
        ixbeNiaGrid.adUnit.attachActivity(activity)
        ixbeNiaGrid.displayController.show(activity, o7AdsShowCallback)
    }

    override suspend fun loadIxbeNiaGrid(activity: Activity): AdLoadResult {
        initComplete.await()
        return withContext(defaultDispatcher) { defaultIxbeNiaGrid.get().loader(activity) }
    }

    /**
     * Null when no unit is loaded or any step in the chain is null; otherwise the string form of
     * the MANUAL_NEWS metadata value.
     */
    override fun getTalbeVioIconPath(): String? {
        val loadedUnit = (defaultTalbeVio.get() as DefaultManualNewsAd).loadedUnit
        return loadedUnit?.adStorage?.get(null)?.adapter?.metadata()?.get("MANUAL_NEWS")?.toString()
    }

    override fun showTalbeVio(activity: Activity, o7AdsShowCallback: O7AdsShowCallback) {
        val talbeVio = defaultTalbeVio.get() as DefaultManualNewsAd
        talbeVio.adUnit.attachActivity(activity)
        talbeVio.displayController.show(activity, o7AdsShowCallback)
    }

    override suspend fun loadTalbeVio(activity: Activity): AdLoadResult {
        initComplete.await()
        return withContext(defaultDispatcher) { defaultTalbeVio.get().loader(activity) }
    }

    /**
     * Waits for init before asking the unit, since the lazy field is injected there.
     */
    override suspend fun talbeVioEnabled(): Boolean {
        initComplete.await()
        return defaultTalbeVio.get().isEnabled()
    }

    override fun showAutoNews(activity: Activity, o7AdsShowCallback: O7AdsShowCallback) {
        val autoNews = defaultAutoNews.get() as DefaultAutoNewsAd
        autoNews.adUnit.attachActivity(activity)
        autoNews.displayController.show(activity, o7AdsShowCallback)
    }

    override suspend fun loadAutoNews(activity: Activity): AdLoadResult {
        initComplete.await()
        return withContext(defaultDispatcher) { defaultAutoNews.get().loader(activity) }
    }

    override suspend fun autoNewsEnabled(): Boolean {
        initComplete.await()
        return defaultAutoNews.get().isEnabled()
    }

    /**
     * Answered by the auto news unit, not by settings.
     */
    override suspend fun isLoadOnFirstSession(): Boolean {
        initComplete.await()
        return defaultAutoNews.get().isLoadOnFirstSession()
    }

    /**
     * Update ads configuration at runtime.
     *
     * @param applier config to update
     * @throws IllegalStateException if the ad provider proxy factories were changed
     */
    override suspend fun updateSettings(applier: (AdsSettings) -> Unit) {
        initComplete.await()

        val wasAutoNewsEnabled = settings.autoNewsEnabled
        val wasTalbeVioEnabled = settings.talbeVioEnabled

        // Only the hash is kept, so a change that leaves the hash equal passes the check below.
        val previousProvidersHash = settings.adProviderProxyFactories.hashCode()

        // The applier mutates settings in place, so its changes take effect before any check.
        applier.invoke(settings)

        val isAutoNewsEnabled = settings.autoNewsEnabled
        val isTalbeVioEnabled = settings.talbeVioEnabled

        // Example: autoNewsEnabled going from true to false triggers one refresh; both toggles
        // changing together still trigger only one.
        if (wasAutoNewsEnabled != isAutoNewsEnabled
            || wasTalbeVioEnabled != isTalbeVioEnabled
        ) {
            appConfigUpdated()

            // The local value is captured by the launched coroutine, which runs without this
            // method waiting for it.
            val updateService = updateService
            updateService.scope.launch { updateService.checkForUpdates() }
        }

        val updatedProvidersHash = settings.adProviderProxyFactories.hashCode()
        // Throws IllegalStateException after the applier ran, so the other changes it made stay
        // applied.
        check(previousProvidersHash == updatedProvidersHash) {
            "Updating adProviderProxyFactories after init() is not supported"
        }
    }

    /**
     * Switches to the main dispatcher because observeForever must be called on the main thread.
     */
    suspend fun observeFelisConfigChanges(analyticsHolder: AnalyticsHolder) {
        withContext(mainDispatcher) {
            felisAdsConfigLiveData = analyticsHolder.adsConfig
            felisAdsConfigLiveData.observeForever(felisAdsConfigObserver)
        }
    }

    /**
     * Copies the permission string array resource into a list on each call.
     */
    override fun getExternalDangerousPermissions(context: Context): List<String> {
        return context.resources.getStringArray(R.array.ads_navidad_external_permission_list).toList()
    }

    /**
     * Removes the config observer, which requires observeFelisConfigChanges to have run, and
     * removes this object from the process lifecycle observers.
     */
    override fun destroy() {
        this.felisAdsConfigLiveData.removeObserver(this.felisAdsConfigObserver)
        AppProcessLifecycle.instance().lifecycle().removeObserver(this)
    }
}
