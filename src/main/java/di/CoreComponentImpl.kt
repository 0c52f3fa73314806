package di

import ads.identity.AdvertisingIdInfoManager
import analytics.AnalyticsImpl
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.analytics.Analytics
import com.ixtenix.felis.R
import app.analytics.AnalyticsTracker
import app.analytics.LegacyEventMapper
import app.analytics.external.ExternalTrackerRepositoryImpl
import app.billing.install.InstallDetector
import app.baseurl.BaseUrlProvider
import app.buildinfo.AppInfoProvider
import applifecycle.AppLifecycleTrackerImpl
import app.buildinfo.InstalledAppsSource
import app.buildinfo.PackageManagerAppsSource
import app.network2.ConnectivityMonitor
import app.network2.ConnectivityObserver
import app.network6.JsonParser
import app.performance.LoadingConfig
import app.tracing.AppStateTracker
import app.tracing.EventDispatcher
import app.tracing.PerformanceTracker
import app.threads.StackTraceMatcher
import app.threads.ThreadTracker
import app.uid.UidRepository
import app.cache2.CachingRequestHandler
import app.config.TalkingFriendsApi
import app.json.JsonSerializer
import app.remoteconfig.InstalledAppsScope
import app.rtb.RtbApi
import app.rtb.RtbRequestBuilder
import app.heartbeat.HeartbeatApi
import app.heartbeat.HeartbeatRequest
import app.heartbeat.HeartbeatStorage
import app.heartbeat.HeartbeatTracker
import app.session.SessionManager
import app.signing.RequestSigner
import app.stats.cache.ConfigState
import app.stats.cache.MemoryCache
import app.stats.cache.MetadataStorage
import app.uid.UidManager
import java.io.File
import network.client.DeviceParamsBuilder
import app.viewmodel.AppContainer
import config.ConfigImpl
import config.ConfigUpdaterImpl
import compliance.bridge.ComplianceFacade
import dagger.internal.DoubleCheck
import device.time.DeviceTimeSync
import dimodule.CoreModule
import environment.EnvironmentProviderImpl
import identity.IdentityManagerImpl
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import lanvitec.rtb.LanviTecRtbRepository
import lifecycle.AppLifecycleProvider
import network.client.RestApi
import networking.NetworkService
import networking.NetworkServiceImpl
import okhttp3.OkHttpClient
import performance.LoadingTrackerImpl
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import rtb.RtbRequesterImpl
import session.SessionControllerImpl
import startup.CoreServices
import uid.AccountUidSource
import uid.ContentProviderUidSource
import uid.FileUidProvider
import uid.GeneratedUidProvider
import uid.PreferencesUidProvider
import uid.UidProvider
import worker.BackgroundWorkerImpl
import localnotifications.LocalNotifications

/**
 * Builds the core's parts on first use, one of each per process.
 */
class CoreComponentImpl(module: CoreModule, val context: Context, val application: Application) : CoreComponent, AppDependencies {

    private fun <T : Any> single(make: () -> T): Provider<T> = DoubleCheck.provider(Provider(make))

    val mainDispatcherProvider = single(module::provideMainDispatcher)
    val scopeDispatcherProvider: Provider<CoroutineDispatcher> = single(module::provideDefaultDispatcher)
    val dispatcherProvider: Provider<CoroutineDispatcher> = single(module::provideIoDispatcher)
    val coroutineScopeProvider: Provider<CoroutineScope> = single { module.provideCoroutineScope(scopeDispatcherProvider.get()) }
    val jsonParserProvider: Provider<JsonParser> = single(module::provideJsonParser)
    val consentSettingsProvider: Provider<SharedPreferences> = single { context.getSharedPreferences("FelisCompliance", Context.MODE_PRIVATE) }
    val configProvider: Provider<ConfigImpl> = single { ConfigImpl(context.getSharedPreferences("FelisConfig", Context.MODE_PRIVATE)) }
    // The config is fetched from where the server setting points, signed as a remote config request.
    val configUpdaterProvider = single {
        val baseUrl = context.getString(R.string.server_base_url)
        val api = DoubleCheck.lazy(single {
            Retrofit.Builder().baseUrl(baseUrl).client(httpClientProvider.get())
                .addConverterFactory(MoshiConverterFactory.create(JsonSerializer.get().moshi)).build().create(TalkingFriendsApi::class.java)
        })
        ConfigUpdaterImpl(configProvider.get(), coroutineScopeProvider.get(), api, deviceParamsProvider.get(), jsonParserProvider.get(),
            InstalledAppsScope(installedAppsProvider.get(), dispatcherProvider.get()), baseUrl)
    }
    val analyticsProvider: Provider<AnalyticsImpl> = single { AnalyticsImpl() }
    val complianceCheckerProvider: Provider<ComplianceFacade> = single { ComplianceFacade() }
    val analyticsControllerProvider = analyticsProvider
    // The graph hands the analytics its external trackers; none is in the build (the Firebase trackers,
    // app/analytics4 and analytics/FirebaseTracker, are out).
    val analyticsTrackerProvider: Provider<Analytics> = single {
        AnalyticsTracker(LegacyEventMapper(DoubleCheck.lazy(jsonParserProvider)), coroutineScopeProvider.get(), ExternalTrackerRepositoryImpl(DoubleCheck.lazy(trackerStorageProvider)))
            .apply { externalTrackerList = emptyList() }
    }
    val analyticsDataProvider = single(module::provideMainTracker)
    val externalTrackersProvider = single(module::provideExternalTrackers)
    val lifecycleProvider = single { AppLifecycleProvider() }
    val environmentProviderProvider = single {
        EnvironmentProviderImpl(context, lifecycleProvider.get(), AdvertisingIdInfoManager(context, mainDispatcherProvider.get(), coroutineScopeProvider.get()))
    }
    val environmentInfoProvider = environmentProviderProvider
    val applicationStateProvider = single { AppContainer(application, environmentInfoProvider.get()) }
    val connectivityObserverProvider: Provider<ConnectivityObserver> = single {
        ConnectivityMonitor(context, applicationStateProvider.get(), coroutineScopeProvider.get(), scopeDispatcherProvider.get())
    }

    // The connectivity test fetches whole URLs, so the base URL only completes relative paths.
    internal val networkStatusProvider: Provider<RestApi> = single {
        Retrofit.Builder().baseUrl("http://localhost/").build().create(RestApi::class.java)
    }
    val connectivityTestSettingsProvider = coroutineScopeProvider
    val performanceMonitorProvider: Provider<LoadingConfig> = single {
        PerformanceTracker(analyticsProvider.get(), configProvider.get(), environmentInfoProvider.get(), jsonParserProvider.get(), coroutineScopeProvider.get())
    }
    val threadTrackerProvider = single { ThreadTracker(StackTraceMatcher, scopeDispatcherProvider.get()) }
    val loadingTrackerProvider = single { LoadingTrackerImpl(performanceMonitorProvider.get()) }
    val deviceTimeProvider = single {
        DeviceTimeSync(analyticsProvider.get(), DeviceTimeSync.Storage(context.getSharedPreferences("FelisDeviceTime", Context.MODE_PRIVATE)), coroutineScopeProvider.get())
    }
    val sessionControllerProvider = single { SessionControllerImpl() }
    val sessionHolderProvider = sessionControllerProvider
    val trackerStorageProvider: Provider<SharedPreferences> = single { context.getSharedPreferences("FelisTracker", Context.MODE_PRIVATE) }
    val appStorageProvider: Provider<SharedPreferences> = single { context.getSharedPreferences("FelisApp", Context.MODE_PRIVATE) }
    val installedAppsProvider: Provider<InstalledAppsSource> = single { PackageManagerAppsSource(context, dispatcherProvider.get()) }
    val installDetectorProvider = single { InstallDetector(context, analyticsProvider.get(), applicationStateProvider.get(), dispatcherProvider.get()) }
    val storeConfigProvider = installDetectorProvider

    // The local file is read first; the chain is tried in order and the generated uid always
    // answers, so it comes last.
    val uidRepositoryProvider = single {
        val analytics = analyticsProvider.get()
        val io = dispatcherProvider.get()
        UidRepository(
            DoubleCheck.lazy(single {
                arrayOf<UidProvider>(
                    ContentProviderUidSource(context, installedAppsProvider.get(), analytics, io),
                    AccountUidSource(context, installedAppsProvider.get(), analytics, io),
                    GeneratedUidProvider(analytics)
                )
            }),
            PreferencesUidProvider(DoubleCheck.lazy(single { context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE) }), analytics),
            FileUidProvider(context, analytics, io),
            analytics,
            coroutineScopeProvider.get(),
            dagger.Lazy<CoroutineContext> { mainDispatcherProvider.get() }
        )
    }
    val identityManagerProvider = single { IdentityManagerImpl(sessionControllerProvider.get(), uidRepositoryProvider.get()) }
    val appInfoProvider = single { AppInfoProvider(context, environmentProviderProvider.get(), uidRepositoryProvider.get(), appStorageProvider.get()) }
    val lifecycleTrackerProvider = single { AppLifecycleTrackerImpl() }
    val appStateMetadataTrackerProvider: Provider<EventDispatcher> = single { AppStateTracker(appInfoProvider.get(), coroutineScopeProvider.get()) }
    // The device time is synced again in the background; the sync runs in the core's scope.
    val backgroundWorkerProvider = single { BackgroundWorkerImpl(coroutineScopeProvider.get()) { deviceTimeProvider.get().syncInBackground() } }
    // One heartbeat a session (see SessionManager's count); ActionDispatcher enables and starts it.
    internal val deviceParamsProvider = single {
        DeviceParamsBuilder(context, configProvider.get(), complianceCheckerProvider.get(), environmentInfoProvider.get(), RequestSigner(context))
    }
    val servicesProvider = single {
        CoreServices(deviceParamsProvider.get(), CoreServices.WebQueryParams(appInfoProvider.get(), complianceCheckerProvider.get()),
            BaseUrlProvider { context.getString(R.string.server_base_url) })
    }
    val sessionManagerProvider = single { SessionManager(sessionControllerProvider.get(), appStorageProvider.get()) }
    internal val heartbeatProvider = single {
        val io = dispatcherProvider.get()
        val analytics = analyticsTrackerProvider.get()
        val signer = deviceParamsProvider.get()
        val cache = ConfigState(dagger.Lazy { File(context.cacheDir, "heartbeat") }, coroutineScopeProvider.get(), MetadataStorage(dagger.Lazy { File(context.cacheDir, "heartbeat-meta") }, io))
        val executor = CachingRequestHandler(jsonParserProvider.get(), MemoryCache(), cache, applicationStateProvider.get(), connectivityObserverProvider.get(), signer, io)
        val api = DoubleCheck.lazy(single { Retrofit.Builder().baseUrl("https://localhost/").build().create(HeartbeatApi::class.java) })
        val chain = DoubleCheck.lazy(single {
            arrayOf(
                app.di2.ContentProviderUidProvider(context, installedAppsProvider.get(), analytics, io),
                app.di2.AccountUidProvider(context, installedAppsProvider.get(), analytics, io),
                app.di2.GeneratedUidProvider(analytics)
            )
        })
        val prefs = app.di2.PreferencesUidProvider(DoubleCheck.lazy(single { context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE) }), analytics)
        val uid = UidManager(chain, prefs, analytics, coroutineScopeProvider.get(), dagger.Lazy { mainDispatcherProvider.get() })
        val session = sessionManagerProvider.get()
        HeartbeatTracker(
            session, uid, HeartbeatRequest(api, configProvider.get(), complianceCheckerProvider.get(), signer, environmentInfoProvider.get(), executor),
            HeartbeatStorage(DoubleCheck.lazy(appStorageProvider), io), DoubleCheck.lazy(coroutineScopeProvider)
        ).also { synchronized(session.observers) { session.observers.add(it) } }
    }

    override fun getConfig(): ConfigImpl = configProvider.get()

    override fun getAnalytics(): AnalyticsImpl = analyticsProvider.get()

    override fun getLifecycleProvider(): AppLifecycleProvider = lifecycleProvider.get()

    override fun getCoroutineScope(): CoroutineScope = coroutineScopeProvider.get()

    override fun getPerformanceMonitor(): LoadingConfig = performanceMonitorProvider.get()

    override fun getThreadTracker(): ThreadTracker = threadTrackerProvider.get()

    override fun getJsonConverter(): JsonParser = jsonParserProvider.get()

    override fun getLocalNotifications(): LocalNotifications = LocalNotifications(context)

    // What per-activity objects take from the core (see app.di.ServiceLocator).
    fun dispatcher(): CoroutineDispatcher = scopeDispatcherProvider.get()

    override fun adConfig(): ConfigImpl = configProvider.get()

    override fun environmentInfo(): EnvironmentProviderImpl = environmentInfoProvider.get()

    val httpClientProvider = single { OkHttpClient() }
    // The cross-promotion's bid requests, with bodies that the RTB request builder makes; the bid server's URL is a whole URL.
    val rtbRequesterProvider: Provider<rtb.RtbRequester> = single {
        val api = Retrofit.Builder().baseUrl("https://localhost/").client(httpClientProvider.get())
            .addConverterFactory(MoshiConverterFactory.create(JsonSerializer.get().moshi)).build().create(RtbApi::class.java)
        val composer = RtbRequestBuilder(environmentInfoProvider.get(), configProvider.get(), installedAppsProvider.get(),
            complianceCheckerProvider.get(), DoubleCheck.lazy(appStorageProvider))
        RtbRequesterImpl(LanviTecRtbRepository(dispatcherProvider.get(), configProvider.get(), composer, api, jsonParserProvider.get()))
    }
    // The cached HTTP requests of the cross-promotion (its tracker links).
    val connectionInfoProvider: Provider<app.cache2.TaskExecutor> = single {
        val io = dispatcherProvider.get()
        val cache = ConfigState(dagger.Lazy { File(context.cacheDir, "promo") }, coroutineScopeProvider.get(), MetadataStorage(dagger.Lazy { File(context.cacheDir, "promo-meta") }, io))
        CachingRequestHandler(jsonParserProvider.get(), MemoryCache(), cache, applicationStateProvider.get(), connectivityObserverProvider.get(), deviceParamsProvider.get(), io)
    }
    val networkServiceProvider: Provider<NetworkService> = single { NetworkServiceImpl(httpClientProvider.get(), dispatcherProvider.get()) }
    override val scope get() = coroutineScopeProvider.get()
    override val mainDispatcher get() = mainDispatcherProvider.get()
    override val defaultDispatcher get() = scopeDispatcherProvider.get()
    override fun connectivityObserver() = connectivityObserverProvider.get()
    override fun coroutineScope() = coroutineScopeProvider.get()
    override fun newInstance() = CoroutineScope(dispatcherProvider.get() + SupervisorJob())
    // The dispatcher that per-activity parts run their views on (the ads' ComponentGraph takes it as the main one).
    override fun coroutineDispatcher() = mainDispatcherProvider.get()
    override fun loadingConfig() = performanceMonitorProvider.get()
    override fun sessionHolder() = sessionHolderProvider.get()
    override fun applicationState() = applicationStateProvider.get()
    override fun jsonParser() = jsonParserProvider.get()
    override fun httpClient() = httpClientProvider.get()
}
