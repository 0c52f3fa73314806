/*
 * Builds one AppServices value by pulling an object from each of ten injected providers, casting
 * it to the service type it is expected to hold, and passing all ten to the AppServices
 * constructor. Every get() call queries each provider again, so whether instances are shared
 * depends on those providers. If a provider returns an object of another type, the cast throws
 * ClassCastException before AppServices is built.
 */
package app.di

import binding.ConfigApiProvider
import binding.ConfigProvider
import binding.Provider2
import privacy.PrivacyService
import devmode.DevelopmentModeService
import signals.PublisherSignalsContext
import safearea.SafeAreaService
import adapter.registry.AdapterFactories
import adapter.registry.EnvironmentProvider
import adapter.registry.SignalProvider
import app.config2.ConfigApi
import app.lifecycle.util.CallableExecutor
import app.sdk.init.AppServices
import app.telemetry.lifecycle.EventSink
import provider.AnalyticsProvider

/**
 * Provider that builds [AppServices] from the individual service providers.
 */
class CoreComponentProvider(
    val configServiceProvider: ConfigApiProvider,
    val privacyServiceProvider: AnalyticsProvider,
    val developmentModeServiceProvider: AnalyticsProvider,
    val persistenceServiceProvider: AnalyticsProvider,
    val publisherSignalsContextProvider: AnalyticsProvider,
    val appContextServiceProvider: AnalyticsProvider,
    val taskExecutorServiceProvider: AnalyticsProvider,
    val adNetworkAdapterFactoryProvider: AnalyticsProvider,
    val lifecycleTelemetryProvider: AnalyticsProvider,
    val safeAreaServiceProvider: ConfigProvider
) : Provider2 {
    /**
     * Providers are read in field order, and the first failing cast ends the call, so later
     * providers are not queried.
     */
    override fun get(): Any {
        val configService = configServiceProvider.get() as ConfigApi
        val privacyService = privacyServiceProvider.get() as PrivacyService
        val developmentModeService = developmentModeServiceProvider.get() as DevelopmentModeService
        val persistenceService = persistenceServiceProvider.get() as SignalProvider
        val publisherProvidedSignalsContext = publisherSignalsContextProvider.get() as PublisherSignalsContext
        val appContextService = appContextServiceProvider.get() as EnvironmentProvider
        val taskExecutorService = taskExecutorServiceProvider.get() as CallableExecutor
        val adNetworkAdapterFactoryService = adNetworkAdapterFactoryProvider.get() as AdapterFactories
        val lifecycleTelemetry = lifecycleTelemetryProvider.get() as EventSink
        val safeAreaService = safeAreaServiceProvider.get() as SafeAreaService

        // The constructor order differs from the field order: development mode comes before
        // privacy, and publisher signals come after the application-context service and the task
        // executor. Keep this order in step with the AppServices constructor.
        return AppServices(
            configService,
            developmentModeService,
            privacyService,
            persistenceService,
            appContextService,
            taskExecutorService,
            publisherProvidedSignalsContext,
            adNetworkAdapterFactoryService,
            lifecycleTelemetry,
            safeAreaService
        )
    }
}
