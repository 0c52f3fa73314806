/*
 * Maps an integer index to one object of the SDK's service graph and produces it again on each
 * invoke call. Because the class is a () -> Any? function, an instance bound to one index can
 * serve as a deferred supplier, and the caller must cast the result to the type that index yields.
 * Most branches build a service from the Android context or from dependencies fetched through the
 * service locators, so those must be usable when invoke runs. Any index outside 0 to 28, negatives
 * included, falls through to a ContextService.
 */
package com.moloco.sdk.internal.services.encryption

import android.util.Base64
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.ads.interactivemedia.v3.impl.C_2
import com.moloco.sdk.acm.recorder.AcmRecorderProvider
import com.moloco.sdk.internal.android_context.AndroidContextProvider
import com.moloco.sdk.internal.error.ErrorReporter
import com.moloco.sdk.internal.error.crash.CrashReporter
import com.moloco.sdk.internal.error.crash.filters.DefaultCrashFilter
import com.moloco.sdk.internal.ilrd.IlrdService
import com.moloco.sdk.internal.scheduling.Scheduler
import com.moloco.sdk.internal.services.AppInfoService
import com.moloco.sdk.internal.services.ConnectivityService
import com.moloco.sdk.internal.services.ContextService
import com.moloco.sdk.internal.services.DeviceService
import com.moloco.sdk.internal.services.InitializationResult
import com.moloco.sdk.internal.services.LifecycleTracker
import com.moloco.sdk.internal.services.MainDispatcher
import com.moloco.sdk.internal.services.NetworkClient
import com.moloco.sdk.internal.services.PermissionService
import com.moloco.sdk.internal.services.SessionService
import com.moloco.sdk.internal.services.StorageService
import com.moloco.sdk.internal.services.SystemInfoService
import com.moloco.sdk.internal.services.analytics.AnalyticsService
import com.moloco.sdk.internal.services.config.RemoteConfigService
import com.moloco.sdk.internal.services.init.InitCache
import com.moloco.sdk.internal.services.init.InitHandler
import com.moloco.sdk.internal.services.init.InitRepository
import com.moloco.sdk.internal.services.init.InitService
import com.moloco.sdk.internal.services.proto.ProtoSerializer
import com.moloco.sdk.internal.unity_bridge.MolocoUnityPlugin
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.service_locator.AndroidServiceLocator
import com.moloco.sdk.service_locator.ConfigServiceLocator
import com.moloco.sdk.service_locator.CoreServiceLocator
import com.moloco.sdk.service_locator.EventsServiceLocator
import com.moloco.sdk.service_locator.LazyInstanceHolder
import com.moloco.sdk.service_locator.NetworkServiceLocator
import com.moloco.sdk.service_locator.PersistenceServiceLocator
import com.moloco.sdk.service_locator.RenderServiceLocator
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaAdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaDefaults
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaDownloader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportLocator
import Z8.o_2
import javax.crypto.spec.IvParameterSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * ServiceFactory is a factory class for creating instances of various services used in the SDK.
 */
internal class ServiceFactory(private val index: Int) : () -> Any? {
    /**
     * The flat when with one branch per index exceeds the complexity rule that this annotation
     * silences.
     */
    @Suppress("CyclomaticComplexMethod")
    override fun invoke(): Any? =
    when (index) {
        // Decodes a fixed Base64 constant with the DEFAULT flag and wraps the resulting bytes in
        // an IvParameterSpec.
        0 -> {
            Base64.decode("UHJqdF9DaHJvbm9z", Base64.DEFAULT)
                .let { IvParameterSpec(it) }
        }

        // Indices 1 to 6 return values read from MolocoUnityPlugin and Moloco rather than service
        // objects, and each invoke calls the getter again.
        1 -> MolocoUnityPlugin.getVersion()

        2 -> MolocoUnityPlugin.getPlatform()

        3 -> Moloco.getSdkVersion()

        4 -> Moloco.getAppId()

        5 -> Moloco.getLogLevel()

        6 -> Moloco.getCallbacks()

        7 -> DeviceService(
            context = AndroidContextProvider.get(),
            acmRecorder = AcmRecorderProvider.getRecorder()
        )

        // The transport and events services come from their locators, while coreService is read
        // through its holder's value.
        8 -> AnalyticsService(
            transportService = NetworkServiceLocator.getTransportService(),
            eventsService = EventsServiceLocator.eventsService,
            coreService = EventsServiceLocator.coreService.value
        )

        // SessionService depends on the analytics service, and LifecycleTracker on the session
        // service, so both are taken from CoreServiceLocator rather than built here.
        9 -> SessionService(
            analytics = CoreServiceLocator.analyticsService.value,
            preferences = PersistenceServiceLocator.getPreferencesService()
        )

        10 -> LifecycleTracker(
            lifecycle = ProcessLifecycleOwner.get().lifecycle,
            sessionService = CoreServiceLocator.sessionService.value
        )

        // The crash reporter here is a C_2 built from the same preferences and persistent
        // transport that index 14 passes to its inner C_2.
        11 -> ErrorReporter(
            configService = ConfigServiceLocator.configService.value,
            crashReporter = C_2(PersistenceServiceLocator.getPreferencesService(), PersistentTransportLocator.transport.value)
        )

        12 -> IlrdService(AndroidContextProvider.get())

        // Each call returns a new RemoteConfigService with its own empty config map.
        13 -> RemoteConfigService()

        // Wraps a C_2 built from a one-element filter list, another C_2 and the ACM recorder in a
        // CrashReporter.
        14 -> C_2(
                listOf(DefaultCrashFilter()),
                C_2(PersistenceServiceLocator.getPreferencesService(), PersistentTransportLocator.transport.value),
                AcmRecorderProvider.getRecorder(),
            )
            .let { CrashReporter(it) }

        // Indices 15 to 21 and the else branch each build a new object from only the context
        // returned by AndroidContextProvider.
        15 -> StorageService(AndroidContextProvider.get())

        16 -> MainDispatcher(AndroidContextProvider.get())

        17 -> AppInfoService(AndroidContextProvider.get())

        18 -> SystemInfoService(AndroidContextProvider.get())

        19 -> InitializationResult(AndroidContextProvider.get())

        20 -> NetworkClient(AndroidContextProvider.get())

        21 -> PermissionService(AndroidContextProvider.get())

        22 -> PersistentTransportLocator.transport.value
            .let { InitHandler(it) }

        // Arguments are positional, so their order must match InitRepository's constructor.
        23 -> InitRepository(
            AndroidServiceLocator.mainDispatcher,
            AndroidServiceLocator.storageService,
            EventsServiceLocator.userTrackerService.value,
            NetworkServiceLocator.getNetworkService()
        )

        // The init cache lives in the private SharedPreferences file moloco_sdk_init_cache, and
        // the SupervisorJob keeps one failing child coroutine from cancelling the scope or its
        // siblings.
        24 -> InitService(
            initRepository = LazyInstanceHolder.initRepository.value,
            initCache = InitCache(
                preferences = AndroidContextProvider.get().getSharedPreferences("moloco_sdk_init_cache", android.content.Context.MODE_PRIVATE),
                ioDispatcher = Scheduler().io
            ),
            ioScope = CoroutineScope(Scheduler().io + SupervisorJob())
        )

        // With RemoteConfigService as the implementation, the lookup uses MediaConfig's class
        // name. If nothing is stored under it, the result is MediaDefaults.defaultConfig.
        25 -> ConfigServiceLocator.configService.value
            .getConfig(MediaConfig::class.java, MediaDefaults.defaultConfig)

        // MediaLoader and MediaDownloader get the same session repository, error handler and
        // network service, and the library service is fetched once for each of its two uses.
        26 -> MediaAdRenderer(
            renderer = MediaLoader(
                libraryService = RenderServiceLocator.getLibraryService(),
                sessionRepository = AndroidServiceLocator.sessionRepository.value,
                errorHandler = CoreServiceLocator.getErrorHandler(),
                networkService = NetworkServiceLocator.getNetworkService()
            ),
            libraryService = RenderServiceLocator.getLibraryService(),
            mediaDownloader = MediaDownloader(
                sessionRepository = AndroidServiceLocator.sessionRepository.value,
                errorHandler = CoreServiceLocator.getErrorHandler(),
                networkService = NetworkServiceLocator.getNetworkService()
            ),
            macrosReplacer = o_2(AndroidContextProvider.get(), 1)
        )

        27 -> ConnectivityService()

        28 -> ProtoSerializer()

        else -> {
            ContextService(AndroidContextProvider.get())
        }
    }
}
