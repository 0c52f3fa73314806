/*
 * Bootstraps the dependency graph and wires long-lived services when Android creates this content
 * provider at process start. onCreate builds CoreComponentImpl once per process and publishes it
 * through CoreComponent and FelisCore. It then pulls objects from the component's providers in a
 * fixed sequence: config updater, compliance and consent, analytics trackers, environment,
 * identity, cached tracker, activity callbacks, config listeners and a session lifecycle observer.
 * The data methods of the provider do no work and return null or 0.
 */
package com.ixtenix.felis.core

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import callbacks.ActivityCallbacks
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import compliance.ComplianceManager
import consent.ConsentManager
import consent.runStartup
import app.ads.config.CountryManager
import com.ixtenix.engine.countrymanager.CountryManagerBindingImpl
import settings.SettingsLogger
import kotlinx.coroutines.launch
import connectivity.ConnectivityTestObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import dagger.internal.DoubleCheck
import di.CoreComponent
import di.CoreComponentImpl
import dimodule.CoreModule
import app.performance.LoadingConfig
import app.tracing.PerformanceTracker
import session.SessionConfigListener
import session.SessionLifecycleObserver
import startup.FelisCore
import startup.InitProviderBreadcrumbs
import tracking.CachedTrackerHolder
import uid.UidActivityLifecycleCallbacks
import app.preload.PreloadDefaults
import util.addSynchronized

class FelisInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // Paired with the "end" breadcrumb at the bottom of onCreate; if any step in between
        // throws, only "start" is recorded.
        FelisErrorReporting.reportBreadcrumb(InitProviderBreadcrumbs.category.name, "start")

        // Without a Context none of the graph can be built, so a missing one aborts startup with
        // an exception instead of continuing.
        val ctx = context ?: throw IllegalStateException("context is null")

        // Create the core component once per process
        if (CoreComponent.instance == null) {
            val application = ctx.applicationContext as Application
            // The application context is cast to Application because the component is constructed
            // with both the Context and the Application.
            CoreComponent.instance = CoreComponentImpl(CoreModule(), ctx, application)
        }
        // Reading back through requireInstance means a component already set earlier in the
        // process is reused instead of being replaced.
        val coreComponent = CoreComponent.requireInstance()
        // Every later step casts FelisCore.component to CoreComponentImpl, so this assignment must
        // come before them.
        FelisCore.component = coreComponent
        (coreComponent.getPerformanceMonitor() as PerformanceTracker).startAsync(LoadingConfig.APP_LOADING)

        // An APP_LOADING measurement is started just above and finished after analytics tracker
        // setup, so the span covers the config updater, compliance, consent and tracker steps.
        val configUpdater = (FelisCore.component as CoreComponentImpl).configUpdaterProvider.get()
        configUpdater.start()

        // Compliance
        val complianceComponent = FelisCore.component as CoreComponentImpl
        val consentSettings = complianceComponent.consentSettingsProvider.get()
        val config = complianceComponent.configProvider.get()
        val complianceChecker = complianceComponent.complianceCheckerProvider.get()
        val complianceAnalytics = complianceComponent.analyticsProvider.get()
        val environmentInfo = complianceComponent.environmentInfoProvider.get()
        val performanceMonitor = complianceComponent.performanceMonitorProvider.get()
        val dispatcher = complianceComponent.dispatcherProvider.get()
        val scopeDispatcher = complianceComponent.scopeDispatcherProvider.get()
        // SupervisorJob keeps one failing child coroutine from cancelling the others; the same
        // scope is handed to both ComplianceManager and ConsentManager.
        val complianceScope = CoroutineScope(scopeDispatcher + SupervisorJob())
        val complianceManager = ComplianceManager(
            complianceComponent.context,
            consentSettings,
            config,
            complianceChecker,
            complianceAnalytics,
            environmentInfo,
            performanceMonitor,
            dispatcher,
            complianceScope
        )
        // The manager is attached to the checker before provide() runs under the ProvideCompliance
        // measurement, and it is registered for config changes right after.
        complianceChecker.addListener(complianceManager)
        (performanceMonitor as PerformanceTracker).measureSync("ProvideCompliance", complianceManager::provide)
        config.getListeners().register(complianceManager)
        // The consent manager passes the app id and country code on at start, on consent states and on compliance changes.
        val consentManager = ConsentManager(ctx, CountryManager(CountryManagerBindingImpl(complianceComponent.appStorageProvider.get(), config),
            complianceComponent.appInfoProvider.get()), config, complianceChecker, SettingsLogger(), environmentInfo,
            performanceMonitor as PerformanceTracker, complianceComponent.mainDispatcherProvider.get(), complianceScope)
        // observeForever has no lifecycle owner, so the consent manager keeps receiving config
        // states for as long as the process lives; nothing here removes it.
        config.configState.observeForever(consentManager)
        complianceChecker.addOnChangeListener(consentManager)
        // Startup runs in the compliance scope, so onCreate returns without waiting; the observers
        // above are already attached when it begins.
        complianceScope.launch { consentManager.runStartup() }

        // Analytics
        val analyticsController = (FelisCore.component as CoreComponentImpl).analyticsControllerProvider.get()
        val analyticsData = (FelisCore.component as CoreComponentImpl).analyticsDataProvider.get()
        val externalTrackers = (FelisCore.component as CoreComponentImpl).externalTrackersProvider.get()
        analyticsController.initTrackers(analyticsData, externalTrackers)

        (FelisCore.component as CoreComponentImpl).loadingTrackerProvider.get()
            .finish(LoadingConfig.APP_LOADING)

        val environmentProvider = (FelisCore.component as CoreComponentImpl).environmentProviderProvider.get()
        // The updater is started before the provider is added as an observer of the lifecycle it
        // exposes.
        environmentProvider.updater.start()
        environmentProvider.lifecycleProvider.getLifecycle().addObserver(environmentProvider)

        // The identity manager listens to both session and uid changes
        val identityManager = (FelisCore.component as CoreComponentImpl).identityManagerProvider.get()
        // The identity manager subscribes to session changes and, two lines below, to uid
        // callbacks, both through addSynchronized.
        identityManager.sessionController.listeners.addSynchronized(identityManager)
        val uidRepository = identityManager.uidRepository
        uidRepository.callbacks.addSynchronized(identityManager)

        val trackerComponent = FelisCore.component as CoreComponentImpl
        // DoubleCheck.lazy wraps the storage and scope providers in Dagger Lazy instances, so
        // those objects are only obtained on first get() and then cached.
        val cachedTrackerHolder = CachedTrackerHolder(
            trackerComponent.sessionControllerProvider.get(),
            trackerComponent.analyticsProvider.get(),
            trackerComponent.applicationStateProvider.get(),
            DoubleCheck.lazy(trackerComponent.trackerStorageProvider),
            DoubleCheck.lazy(trackerComponent.coroutineScopeProvider)
        )
        cachedTrackerHolder.start()

        // Activity lifecycle callbacks
        val callbacksComponent = FelisCore.component as CoreComponentImpl
        val callbacksUidRepository = callbacksComponent.uidRepositoryProvider.get()
        val application = callbacksComponent.application
        // Callbacks are registered while the provider is created, ahead of any activity, so the
        // uid and session callbacks see every activity from the first one.
        application.registerActivityLifecycleCallbacks(UidActivityLifecycleCallbacks(callbacksUidRepository, application))
        val sessionHolder = (FelisCore.component as CoreComponentImpl).sessionHolderProvider.get()
        application.registerActivityLifecycleCallbacks(ActivityCallbacks(sessionHolder))

        // Config listeners
        val configImpl = FelisCore.component.getConfig()
        // configImpl.getListeners() is fetched again for each registration; the connectivity,
        // session and device time listeners all go to the same config.
        val connectivityListeners = configImpl.getListeners()
        val connectivityComponent = FelisCore.component as CoreComponentImpl
        connectivityListeners.register(
            ConnectivityTestObserver(
                connectivityComponent.configProvider.get(),
                connectivityComponent.analyticsProvider.get(),
                connectivityComponent.jsonParserProvider.get(),
                connectivityComponent.connectivityObserverProvider.get(),
                DoubleCheck.lazy(connectivityComponent.networkStatusProvider),
                DoubleCheck.lazy(connectivityComponent.connectivityTestSettingsProvider)
            )
        )

        val sessionListeners = configImpl.getListeners()
        val sessionComponent = FelisCore.component as CoreComponentImpl
        sessionListeners.register(
            SessionConfigListener(
                sessionComponent.analyticsProvider.get(),
                sessionComponent.configProvider.get(),
                DoubleCheck.lazy(sessionComponent.coroutineScopeProvider)
            )
        )

        // The device time component is registered as a config listener only when PreloadDefaults
        // says the config is not preloaded.
        if (!PreloadDefaults.shouldPreloadConfig(ctx)) {
            configImpl.getListeners()
                .register((FelisCore.component as CoreComponentImpl).deviceTimeProvider.get())
        }

        // Instantiates the app storage eagerly
        (FelisCore.component as CoreComponentImpl).appStorageProvider.get()

        val lifecycle = FelisCore.component.getLifecycleProvider().getLifecycle()
        val observerAnalytics = (FelisCore.component as CoreComponentImpl).analyticsProvider.get()
        // Session lifecycle events are tracked through the analytics instance taken from the
        // component.
        lifecycle.addObserver(SessionLifecycleObserver(observerAnalytics))

        FelisErrorReporting.reportBreadcrumb(InitProviderBreadcrumbs.category.name, "end")

        // Returning true tells the platform the provider started successfully.
        return true
    }

    override fun query(uri: Uri, projection: Array<String?>?, selection: String?, selectionArgs: Array<String?>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String?>?): Int {
        return 0
    }

    companion object
}
