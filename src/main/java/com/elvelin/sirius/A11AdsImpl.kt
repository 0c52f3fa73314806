package com.elvelin.sirius

import androidx.lifecycle.ProcessLifecycleOwner
import ad.mediation.AdUnitRegistry
import adapter.init.MediationNetworkManager
import adapter.registry.AdapterRegistry
import adapter.registry.EnvironmentHolder
import adapter.registry.PersistenceServiceImpl
import adcall.BridgeLoader
import admob.pricing.PriceDiscoveryStateStore
import ads.identity.EnvironmentInfo
import ads.instance.A11InstanceProvider
import ads.load.AdCallRegistry
import ads.mediation2.AdapterFactoryImpl
import app.config2.ConfigDefaults
import android.content.Context
import android.content.SharedPreferences
import app.viewmodel.ApplicationState
import app.config2.ConfigLifecycleObserver
import app.config2.ConfigService
import app.day.UtcDayTracker
import app.devmode.DevelopmentModeService
import app.inject.AppModule
import app.inject.ModuleHolder
import app.lifecycle.util.LifecycleScopeHolder
import app.lifecycle.util.MainThreadExecutor
import app.sdk.SdkState
import app.sdk.init.AppServices
import app.signals.PublisherSignalsContext
import app.store.ConnectivityObserverImpl
import app.telemetry.lifecycle.DefaultPayloadBuilder
import app.telemetry.lifecycle.LifecycleTelemetry
import app.telemetry2.TelemetryEncryptor
import app.telemetry3.ServiceDependencies
import app.telemetry3.TelemetryDeliveryQueue
import com.elvelin.sirius.services.NetworkingService
import config.ConfigCache
import config.PrefsStore
import config.fetch.ConfigFetcher2
import config2.ConfigHolder
import config2.TelemetryConfigResolver
import dagger.internal.DoubleCheck
import discovery.ServiceDiscovery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import privacy.PrivacyServiceImpl
import rtb3.BidNotifier
import scheduling.ConfigWorkScheduler
import telemetry.TelemetryApi
import telemetry.TelemetryService
import telemetry2.FailureEventReporter
import telemetry2.InitEventReporter
import transport.HttpMessageSender

/**
 * The A11 ad core's services. [init] builds them once, over the core's module (the environment,
 * preferences, networking and service discovery of [AppModule]): the config, privacy, telemetry,
 * the network adapter registry that the adapter registrars fill, and the ad unit registry that
 * the ad objects load from.
 */
class A11AdsImpl {
    lateinit var appServices: AppServices
    lateinit var adUnitRegistry: AdUnitRegistry
    lateinit var eagerAdapterInitService: MediationNetworkManager
    lateinit var telemetryService: TelemetryApi

    fun init(context: Context, publisherId: String, pendingInit: Any?, defaults: ConfigDefaults) {
        SdkState.appKey = publisherId
        if (ModuleHolder.instance == null) {
            ModuleHolder.instance = AppModule(context.applicationContext)
        }
        val module = ModuleHolder.instance as AppModule
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val prefs = DoubleCheck.lazy(module.sharedPreferencesProvider) as dagger.Lazy<SharedPreferences>
        val environmentInfo = module.environmentInfoSource.get() as EnvironmentInfo
        val applicationState = module.applicationStateProvider.get() as ApplicationState
        val privacy = PrivacyServiceImpl()
        val signals = PublisherSignalsContext()
        val instances = A11InstanceProvider(lazy { prefs.get() })

        lateinit var telemetry: TelemetryService
        val fetcher = ConfigFetcher2(
            module.networkingServiceProvider.get() as NetworkingService,
            environmentInfo,
            module.serviceDiscoveryProvider.get() as ServiceDiscovery,
        )
        val configService = ConfigService(
            context,
            fetcher,
            ConfigCache(context, environmentInfo),
            PrefsStore(prefs),
            ConfigWorkScheduler(context, dagger.Lazy { telemetry }),
            scope,
        )
        // Refreshes a stale config when the app comes to the foreground and stops the refresh work in the background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ConfigLifecycleObserver(configService))
        val sender = HttpMessageSender(OkHttpClient(), Dispatchers.IO)
        val telemetryUrls = TelemetryConfigResolver(configService)
        val encryptor = TelemetryEncryptor(ConfigHolder(configService))
        telemetry = TelemetryService(
            scope,
            configService,
            fetcher,
            InitEventReporter(environmentInfo, configService, privacy, signals, instances),
            FailureEventReporter(environmentInfo, signals, instances),
            encryptor,
            TelemetryDeliveryQueue(
                scope, sender, telemetryUrls, privacy,
                ConnectivityObserverImpl(context, applicationState, scope, Dispatchers.Default),
            ),
            LifecycleScopeHolder(),
            UtcDayTracker(prefs),
        )
        telemetryService = telemetry
        val lifecycleTelemetry = LifecycleTelemetry(
            scope,
            configService,
            DefaultPayloadBuilder(environmentInfo, configService, signals, instances),
            encryptor,
            ServiceDependencies(scope, sender, telemetryUrls, configService, privacy),
        )
        val executor = MainThreadExecutor(scope, Dispatchers.Main)
        val adapters = AdapterRegistry()
        appServices = AppServices(
            configService,
            DevelopmentModeService(),
            privacy,
            PersistenceServiceImpl(prefs),
            EnvironmentHolder(environmentInfo),
            executor,
            signals,
            adapters,
            lifecycleTelemetry,
        )
        val adapterFactory = AdapterFactoryImpl(appServices)
        val adCalls = AdCallRegistry(
            BridgeLoader(adapterFactory, executor, lifecycleTelemetry, adapters),
            LifecycleScopeHolder(),
            PriceDiscoveryStateStore(context),
            BidNotifier(),
            scope,
        )
        adUnitRegistry = AdUnitRegistry(configService, adCalls, lifecycleTelemetry, scope, Dispatchers.Main)
        eagerAdapterInitService = MediationNetworkManager(context, appServices, adapterFactory)
    }
}
