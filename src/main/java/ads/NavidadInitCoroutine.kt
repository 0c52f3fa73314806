/*
 * Brings the navidad instance to a ready state in a fixed sequence. It builds the shared
 * AppComponent once, fills the instance's fields from its providers, and completes the persistence
 * service's wiring. It then refreshes the config in the background when a cached copy exists and,
 * on Google Play builds, runs ThreadPoolInjectionRunner. Finally it loads ad providers, starts
 * config observation and runs MediaFileMetadata on the main dispatcher. initComplete is completed
 * only at the end, so anything awaiting it resumes after every step.
 */
package ads

import android.content.Context
import app.ads.executor.ThreadPoolInjectionRunner
import app.iap.AdsSettings
import ads.consent.ConfigRefreshCoroutine
import ads.consent.PersistenceServiceImpl
import ads.wiring2.AppComponent
import ads.wiring2.AppComponentHolder
import di.DependencyFactory
import platform.Performance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.ixtenix.inventory.navidad.O7AdsNavidad
import java.io.File

suspend fun initNavidad(
    navidad: O7AdsNavidad,
    context: Context,
    adsSettings: AdsSettings
) {
    // The component is created only on the first call; later calls reuse it and ignore the context
    // and adsSettings passed in.
    if (AppComponentHolder.instance == null) {
        AppComponentHolder.instance = AppComponent(
            AppComponentHolder(),
            context,
            adsSettings
        )
    }

    // Inject the component's dependencies into the navidad instance.
    navidad.run {
        val appBuilder = AppComponentHolder.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        // The lazy wrappers defer building each ad format until first use, while the .get() calls
        // below resolve their services right away.
        defaultInterstitial = DependencyFactory.lazy(appBuilder.interstitialProvider)
        defaultBanner = DependencyFactory.lazy(appBuilder.bannerProvider)
        defaultAutoNews = DependencyFactory.lazy(appBuilder.autoNewsProvider)
        defaultTalbeVio = DependencyFactory.lazy(appBuilder.talbeVioProvider)
        defaultDreamBubble = DependencyFactory.lazy(appBuilder.dreamBubbleProvider)
        defaultRewarded = DependencyFactory.lazy(appBuilder.rewardedProvider)
        ttftvMrec = DependencyFactory.lazy(appBuilder.ttftvMrecProvider)
        defaultSplash = DependencyFactory.lazy(appBuilder.splashProvider)
        hotSplash = DependencyFactory.lazy(appBuilder.hotSplashProvider)
        defaultIxbeNiaGrid = DependencyFactory.lazy(appBuilder.ixbeNiaGridProvider)
        this.context = appBuilder.appContext
        appServices = appBuilder.appServicesProvider.get()
        updateService = appBuilder.updateServiceProvider.get()
        taskExecutorService = appBuilder.taskExecutorProvider.get()
        persistenceService = appBuilder.sessionStoreProvider.get()
        lifecycleObserver = appBuilder.lifecycleObserverProvider.get()
        externalTracker = DependencyFactory.lazy(appBuilder.externalTrackerProvider)
        environmentInfo = Performance.environmentInfo()
        settings = appBuilder.configSource
        adProviderService = appBuilder.adProviderServiceProvider.get()
        legislationService = appBuilder.adLoaderFactory.get()
        mainDispatcher = Dispatchers.Main
        defaultDispatcher = appBuilder.clockFactory.get()
        // adProviderService must be assigned above before each network config is registered with
        // it.
        for (config in adsSettings.networkInfos)
            adProviderService.register(config)

    }
    val analyticsService = Performance.analyticsHolder()
    // The cast requires the injected store to be a PersistenceServiceImpl; its context, analytics
    // and environment fields are only set here, after injection.
    val persistenceService = navidad.persistenceService as PersistenceServiceImpl
    val environmentInfo = navidad.environmentInfo
    persistenceService.context = context
    persistenceService.analyticsService = analyticsService
    persistenceService.environmentInfo = environmentInfo

    // Refresh the ads config in the background when a cached copy exists.
    val updateService = navidad.updateService
    // The refresh runs on IO in the update service's own scope, so initNavidad does not wait for
    // it.
    if (File(updateService.updateData.context.filesDir, "adsConfig.json").exists()) {
        updateService.scope.launch(Dispatchers.IO) {
            ConfigRefreshCoroutine(updateService)
        }
    }
    if (navidad.environmentInfo.context.getString(R.string.navidad_appStore) == "googleplay") {
        // withContext suspends here until the runner's construction finishes on the default pool.
        withContext(Dispatchers.Default) {
            ThreadPoolInjectionRunner()
        }
    }
    navidad.loadNavidadAdProviders(navidad.appServices)

    navidad.observeFelisConfigChanges(analyticsService)

    // This uses the dispatcher assigned during injection, Dispatchers.Main.
    withContext(navidad.mainDispatcher) {
        MediaFileMetadata(navidad)
    }

    navidad.initComplete.complete(Unit)
}
