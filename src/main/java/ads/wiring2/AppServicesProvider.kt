/*
 * Builds one AppServices object from six injected providers. get() asks each provider in turn,
 * casts the result to the type AppServices expects, and passes the six values to its constructor
 * in the same order. A provider that returns the wrong type ends the call with a
 * ClassCastException before anything is built.
 */
package ads.wiring2

import ads.AppServices
import ads.consent.AdProviderService
import ads.consent.ComplianceApi
import ads.consent.PersistenceService
import ads.consent.RealtimeAnalyticsTracker
import ads.consent.ServiceDependencies
import app.async.TaskExecutor
import inject.ConfigProvider
import inject.Provider2

class AppServicesProvider(
    private val persistenceService: ConfigProvider,
    private val legislationService: ConfigProvider,
    private val analyticsService: ConfigProvider,
    private val adProviderService: ConfigProvider,
    private val appContextService: ConfigProvider,
    private val taskExecutorService: ConfigProvider,
    ) : Provider2 {

    /**
     * Nothing is kept between calls, so every call builds a new AppServices from whatever the
     * providers return at that moment.
     */
    override fun get(): Any {
        val data = persistenceService.get() as PersistenceService
        val consent = legislationService.get() as ComplianceApi
        val analytics = analyticsService.get() as RealtimeAnalyticsTracker
        val adProvider = adProviderService.get() as AdProviderService
        val dependencies = appContextService.get() as ServiceDependencies
        val executor = taskExecutorService.get() as TaskExecutor

        return AppServices(
            data,
            consent,
            analytics,
            adProvider,
            dependencies,
            executor,
        )
    }
}
