/*
 * Drives SDK start-up in two phases. A static initialize step sets up error reporting, the shared
 * dependency module and the analytics trackers. An instance finishInit step initializes the ads
 * object and then replays settings buffered in a PendingConfig. Host URLs are validated separately
 * and stored globally as scheme-plus-host origins. finishInit applies each pending value only if
 * it was set, clears them all, starts eager adapter initialization once, restarts the telemetry
 * jobs under the telemetry service's lock, and finally marks the initializer as initialized.
 */
package app.sdk.init

import adapter.init.NetworkInitCollector
import android.app.Application
import app.callbacks.SdkCallbacks
import app.component.ComponentHolder
import app.config2.ConfigDefaults
import app.delegate.TypedDelegate
import app.devmode.DevelopmentMode
import app.hosts.HostUrls
import app.inject.AppModule
import app.inject.ModuleHolder
import app.lifecycle.util.ConfigState
import app.lifecycle.util.MainThreadExecutor
import app.logging2.ApiEndpoints
import app.logging2.Logger2
import app.logging2.LogMarkers as TagFactory
import app.logging2.log2
import privacy.PrivacyService
import app.signals.PublisherSignals
import app.telemetry.AnalyticsJob
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.elvelin.sirius.A11AdsImpl
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import app.callbacks.SdkCallbacks as CallbackAdapter
import telemetry.AdLoadCoroutine
import telemetry.ConfigEventsCollector
import telemetry.RewardedAdEvent
import telemetry.TelemetryService

internal class SdkInitializer(val a11Ads: A11AdsImpl = A11AdsImpl()) {
    private val lock: Any = Any()
    /**
     * Buffer for values given before finishInit. Its pendingInit is passed into a11Ads.init.
     */
    private val pendingConfig: PendingConfig = PendingConfig()
    private val logMap: MutableMap<Int?, Int?> = mutableMapOf()
    private val cacheMap: MutableMap<Int?, Int?> = mutableMapOf()
    private val sessionMap: MutableMap<Long?, Int?> = mutableMapOf()
    private val scope: SdkCallbacks = SdkCallbacks(this, 17)
    private val telemetryScope: CallbackAdapter = CallbackAdapter(this, 19)
    /**
     * Only set to true, at the very end of finishInit. It is not reset anywhere in this class.
     */
    internal var initialized: Boolean = false
    private val pendingList: MutableList<Int?> = mutableListOf()
    private val lazyHolder: Lazy<Any> = lazy(TypedDelegate(this, 2))

    /**
     * Both getters read through a11Ads.appServices on each access, so they reflect whatever
     * services the ads object holds at that moment.
     */
    internal val privacyService: PrivacyService
        get() = a11Ads.appServices.privacyService

    internal val publisherProvidedSignalsContext: PublisherSignals
        get() = a11Ads.appServices.publisherProvidedSignalsContext

    companion object {
        @JvmStatic
        fun initialize(application: Application) {
            // Start and end breadcrumbs bracket the setup, so an exception in between leaves the
            // end breadcrumb unsent.
            FelisErrorReporting.load(application.applicationContext)
            val appContext = application.applicationContext
            FelisErrorReporting.reportBreadcrumb("init", "start")

            // The module is created only once; later calls reuse the existing ModuleHolder
            // instance.
            if (ModuleHolder.instance == null) {
                // Fails when the application context is not an Application
                appContext.applicationContext as Application
                ModuleHolder.instance = AppModule(appContext)
            }
            val module = ModuleHolder.instance!!

            // The component is reassigned on every call but always points at the same held module.
            ComponentHolder.component = module

            // Each cast to AppModule throws if the holder carries another module type.
            val analytics = (module as AppModule).analytics.get()
            val legacyAnalytics = (ComponentHolder.component as AppModule).legacy.get()
            // Only an absent set of internal trackers is accepted
            if (legacyAnalytics != null) throw ClassCastException()
            val externalTrackers = (ComponentHolder.component as AppModule).externalTrackers.get()
            // The first message is fixed text, which matches the rule that the internal tracker
            // set must be null to get this far.
            Logger2.instance().log(
                TagFactory.create("Analytics"),
                "Registered event trackers: null")
            Logger2.instance().log(
                TagFactory.create("Analytics"),
                "Registered external event trackers: ${externalTrackers.joinToString { it.javaClass.simpleName }}")

            analytics.trackers = externalTrackers
            // The analytics job is launched only after the external trackers are assigned, so it
            // starts with that list in place.
            analytics.scope.launch(block = AnalyticsJob(analytics, null))

            FelisErrorReporting.reportBreadcrumb("init", "end")
        }

        @JvmStatic
        fun validateHostUrls(urls: List<String>) {
            val valid = mutableListOf<String>()
            val invalid = mutableListOf<String>()

            for (url in urls) {
                // Input is trimmed before parsing. Only the scheme and host of an accepted URL are
                // kept, so any path or query is dropped, and a non-https URL is rejected.
                val trimmed = url.trim()
                val httpsUrl = trimmed.toHttpUrlOrNull()
                if (httpsUrl != null && httpsUrl.scheme == "https" && !httpsUrl.host.isBlank()) {
                    valid.add("${httpsUrl.scheme}://${httpsUrl.host}")
                } else {
                    // Rejected entries are recorded and later logged in their untrimmed form.
                    invalid.add(url)
                }
            }

            HostUrls.urls = valid
            for (url in invalid) {
                ApiEndpoints.log2("init")
                    .warn("init(): invalid host URL ignored: '$url'. URLs must be valid HTTPS URLs.")
            }

            // This warning is logged in addition to the per-URL warnings when nothing survives,
            // and also when the input list is empty.
            if (valid.isEmpty()) {
                ApiEndpoints.log2("init")
                    .warn("init(): no valid host URLs provided! All URLs were rejected. URLs must be valid HTTPS URLs. Ad loads will fail with LoadError.INVALID_HOST_URL until a valid host URL is configured.")
            }
        }
    }

    internal fun logApiCall(message: String) {
        ApiEndpoints.log2("api-call").log(message)
    }

    /**
     * Services are read from a11Ads.appServices only after a11Ads.init has run with the pending
     * init value and ConfigDefaults.
     */
    fun finishInit(application: Application, publisherId: String) {
        val adapterRegistry = ConfigDefaults
        a11Ads.init(
            application.applicationContext,
            publisherId,
            pendingConfig.pendingInit,
            adapterRegistry
        )

        val privacyService = a11Ads.appServices.privacyService
        val publisherSignals = a11Ads.appServices.publisherProvidedSignalsContext
        val developmentMode: DevelopmentMode = a11Ads.appServices.developmentModeService
        val pending = pendingConfig

        // Each pending setting is applied only when it is non-null, so settings that were never
        // given leave the services untouched.
        val consent = pending.consent
        if (consent != null) {
            privacyService.applyPendingPrivacyRequests(consent)
        }

        val doNotSell = pending.doNotSell
        if (doNotSell != null) {
            privacyService.setPendingDoNotSell(doNotSell)
        }

        val signals = pending.signals
        if (signals != null) {
            publisherSignals.applySignalsConfiguration(signals)
        }

        val userId = pending.userId
        if (userId != null) {
            publisherSignals.setUserId(userId)
        }

        val devMode = pending.devMode
        if (devMode != null) {
            developmentMode.setEnabled(devMode)
            // Dev mode is mirrored into ConfigState as well as into the service.
            ConfigState.devMode = devMode
        }

        // Because these are cleared after being applied, a repeated finishInit replays nothing and
        // passes a null pendingInit to a11Ads.init.
        pending.pendingInit = null
        pending.consent = null
        pending.doNotSell = null
        pending.signals = null
        pending.userId = null
        pending.devMode = null

        val eagerAdapterInitializer = a11Ads.eagerAdapterInitService
        // The flag guard starts adapter network initialization at most once, even if finishInit
        // runs again. The flag is set before the collector is launched on the executor's scope.
        if (!eagerAdapterInitializer.initialized) {
            eagerAdapterInitializer.initialized = true
            (eagerAdapterInitializer.appServices.taskExecutorService as MainThreadExecutor).scope
                .launch { NetworkInitCollector(eagerAdapterInitializer).collect(this) }
        }

        val telemetryService = a11Ads.telemetryService as TelemetryService
        // Holding the telemetry service's monitor keeps the cancel-and-relaunch sequence together
        // with respect to other code that locks the same object. cancelForest runs before the
        // three jobs are relaunched and an init heartbeat is scheduled.
        synchronized(telemetryService) {
            TelemetryService.log("onSdkInit() - init event triggered")
            telemetryService.cancelForest()
            telemetryService.initJob = telemetryService.scope.launch(block = AdLoadCoroutine(telemetryService, null))
            telemetryService.apiInitJob = telemetryService.scope.launch(block = ConfigEventsCollector(telemetryService, null))
            telemetryService.eventJob = telemetryService.scope.launch(block = RewardedAdEvent(telemetryService, null))
            telemetryService.scheduleHeartbeat("init")
        }
        // This is set last, so it becomes true only after every step above has completed without
        // throwing.
        this.initialized = true
    }
}
