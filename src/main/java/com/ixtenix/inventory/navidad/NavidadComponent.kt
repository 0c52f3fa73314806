package com.ixtenix.inventory.navidad

import adprovider.AdProviderRegistry
import ads.AppServices
import ads.FelisConfigObserverSetup
import ads.consent.ComplianceHelper
import ads.consent.PersistenceService
import ads.consent.RealtimeAnalyticsTracker
import ads.consent.ServiceDependencies
import ads.consent.UpdateDataHolder
import ads.consent.UpdateService
import ads.consent.refreshConfig
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.ads.manager.AdsSettings as NetworkSettings
import app.async.CallbackExecutor
import app.buildinfo.InstalledAppsSource
import app.di.ServiceLocator
import app.iap.AdsSettings
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.units.DefaultAdUnitAd
import com.ixtenix.inventory.navidad.core.units.DisplayController
import com.ixtenix.inventory.navidad.core.units.NavidadAdUnit
import executor.DefaultTaskExecutor
import felis.AppProcessLifecycle
import inject.DependencyFactory
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LoggerFactory2
import renderer.flow.RendererEventBus

/**
 * The inventory's services and ad units, built once for the process on the first init (what the
 * first commit's ads/wiring2 AppComponent graph hands to O7AdsNavidad): the app services that the
 * network adapters read, the ad config's holder and one ad unit a format.
 */
internal class NavidadComponent private constructor(context: Context, val configSource: AdsSettings) {
    val appContext: Context = context.applicationContext
    private val core = ServiceLocator.getDependencies()
    private val log = LoggerFactory2.create("Navidad")

    val taskExecutor = CallbackExecutor(core.coroutineScope(), Dispatchers.Main)
    val updateService = UpdateService(UpdateDataHolder(appContext), core.coroutineScope(), core.httpClient(), appContext.getString(R.string.server_base_url))
    val lifecycleObserver = RendererEventBus(taskExecutor)

    /** What ConfigUpdateWorker takes: the config server's fetch, the config's holder and the log. */
    val configFetcherProvider = Provider { updateService }
    val serviceUpdateServiceProvider = Provider { updateService }
    val logger = Provider { log }

    val appServices = AppServices(
        // No ad quality id is stored by this app.
        object : PersistenceService {
            override fun readStoredId(): String? = null
        },
        ComplianceHelper(core.complianceCheckerProvider.get()),
        object : RealtimeAnalyticsTracker {
            override fun trackEvent(event: Any) = log.log("ad event %s", event)
        },
        AdProviderRegistry(),
        object : ServiceDependencies {
            override val identity = object : ServiceDependencies.Identity {
                override val userId: String? get() = core.uidRepositoryProvider.get().getCachedUid()
            }
            override val installedApps: InstalledAppsSource? get() = core.installedAppsProvider.get()
            override val settings = NetworkSettings()
        },
        taskExecutor,
    )

    private val displayExecutor = DefaultTaskExecutor(Handler(Looper.getMainLooper()))

    private fun unit(adUnits: AdUnits, enabled: () -> Boolean = { true }): Provider<DefaultAdUnitAd> = DependencyFactory.create {
        val unit = NavidadAdUnit(adUnits, appServices, updateService.updateData)
        DefaultAdUnitAd(unit, DisplayController(adUnits, unit, displayExecutor), enabled)
    }

    val interstitialProvider = unit(AdUnits.DEFAULT_INTERSTITIAL)
    val rewardedProvider = unit(AdUnits.DEFAULT_REWARDED)
    val bannerProvider = unit(AdUnits.DEFAULT_BANNER)
    val splashProvider = unit(AdUnits.DEFAULT_SPLASH)
    val hotSplashProvider = unit(AdUnits.HOT_SPLASH)
    val ttftvMrecProvider = unit(AdUnits.TTFTV_MREC)
    val autoNewsProvider = unit(AdUnits.DEFAULT_AUTO_NEWS) { configSource.autoNewsEnabled }
    val talbeVioProvider = unit(AdUnits.DEFAULT_MANUAL_NEWS) { configSource.talbeVioEnabled }
    val dreamBubbleProvider = unit(AdUnits.DEFAULT_DREAM_BUBBLE)
    val ixbeNiaGridProvider = unit(AdUnits.DEFAULT_GAME_WALL_GRID)

    /**
     * Hands the component's parts to [navidad], as the first commit's initNavidad does: the ad
     * units, the services, the ad config (read again when adsConfig.json is there), the network
     * factories, and the app's lifecycle and config, which the inventory follows.
     */
    suspend fun inject(navidad: O7AdsNavidad) {
        navidad.run {
            defaultInterstitial = DependencyFactory.lazy(interstitialProvider)
            defaultBanner = DependencyFactory.lazy(bannerProvider)
            defaultAutoNews = DependencyFactory.lazy(autoNewsProvider)
            defaultTalbeVio = DependencyFactory.lazy(talbeVioProvider)
            defaultDreamBubble = DependencyFactory.lazy(dreamBubbleProvider)
            defaultRewarded = DependencyFactory.lazy(rewardedProvider)
            ttftvMrec = DependencyFactory.lazy(ttftvMrecProvider)
            defaultSplash = DependencyFactory.lazy(splashProvider)
            hotSplash = DependencyFactory.lazy(hotSplashProvider)
            defaultIxbeNiaGrid = DependencyFactory.lazy(ixbeNiaGridProvider)
            appServices = this@NavidadComponent.appServices
            updateService = this@NavidadComponent.updateService
            taskExecutorService = taskExecutor
            persistenceService = appServices.persistenceService
            lifecycleObserver = this@NavidadComponent.lifecycleObserver
            environmentInfo = core.environmentInfo()
            adProviderService = appServices.adProviderService
            legislationService = appServices.legislationService
            mainDispatcher = Dispatchers.Main
            defaultDispatcher = Dispatchers.Default
        }
        if (File(appContext.filesDir, "adsConfig.json").exists()) {
            refreshConfig(updateService)
        }
        // A newer config from the config server replaces the saved one; loads until then use the saved one.
        updateService.scope.launch { updateService.checkForUpdates() }
        navidad.loadNavidadAdProviders(navidad.appServices)
        withContext(Dispatchers.Main) {
            FelisConfigObserverSetup(core.coroutineScope(), navidad, core.adConfig())()
            AppProcessLifecycle.instance().lifecycle().addObserver(navidad)
        }
    }

    companion object {
        @Volatile private var instance: NavidadComponent? = null

        /** The component that the first init built. */
        val current: NavidadComponent get() = checkNotNull(instance) { "NavidadComponent is not created yet" }

        /** The application's component; the first call builds it with its context and settings. */
        fun get(context: Context, settings: AdsSettings): NavidadComponent = synchronized(this) {
            instance?.takeIf { it.appContext === context.applicationContext }
                ?: NavidadComponent(context, settings).also { instance = it }
        }
    }
}
