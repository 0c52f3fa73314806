package di

import agerange.AgeRangeManager
import app.advertising.AdvertisingIdManager
import app.advertising.AdvertisingIdRetrieverFactory
import app.tracing.PerformanceTracker
import checks.ComplianceModule
import com.a11.compliance.api.data.ComplianceDataStore
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import component.AgeGateViewModelHolder
import core.ComplianceInstanceHolder
import compliance.bridge.FallbackServiceAdapter
import compliance.evaluator.RegulationEvaluatorFactory
import compliance.persistence.PersistenceDataController
import compliance.preferences.CollectorCallback
import compliance.preferences.CompliancePreferencesCollector
import compliance.preferences.ComplianceSettingsRepository
import compliance.preferences.PreferenceCollector
import compliance.preferences.PreferenceStateController
import compliance2.ComplianceRendererController
import consent.preferences.PreferenceCollectorController
import consent.preferences.PreferenceCollectorListener
import dagger.internal.DoubleCheck
import evaluator.EvaluatorFactory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import statesync.IabDataVisibilityUpdater
import statesync.StateListener
import statesync.StateUpdater

/**
 * The compliance module's parts, one of each per process, over the app's core component. The
 * core is the callback of its collections, state updates and preference settings.
 */
internal class ComplianceAppComponent(
    val appComponent: CoreComponent,
    val settingsCallbacks: CollectorCallback,
    val moduleCallbacks: StateListener,
    private val preferenceCollectorListener: PreferenceCollectorListener,
    val complianceSettingsRepository: ComplianceSettingsRepository,
    val fallbackService: FallbackServiceAdapter?,
) {
    private val core get() = appComponent as CoreComponentImpl

    private fun <T : Any> single(make: () -> T): Provider<T> = DoubleCheck.provider(Provider(make))

    val scopeProvider: Provider<CoroutineScope> = single { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
    val dispatcherProvider: Provider<CoroutineDispatcher> = single { Dispatchers.Default }
    val backgroundDispatcherProvider: Provider<CoroutineDispatcher> = single { Dispatchers.IO }
    val jsonParserProvider get() = core.jsonParserProvider
    val sharedPreferencesProvider = single { SharedPreferencesDataProvider(core.context) }
    val preferencesRepositoryProvider = single {
        PersistenceDataController(sharedPreferencesProvider.get(), jsonParserProvider.get(), backgroundDispatcherProvider.get())
    }
    val vendorRepositoryProvider = preferencesRepositoryProvider

    /** The compliance part of the remote config, as the app's compliance manager keeps it. */
    val remoteConfigProvider = single { core.consentSettingsProvider.get() }
    val configRepositoryProvider = single {
        StateUpdater(preferencesRepositoryProvider.get(), sharedPreferencesProvider.get(), remoteConfigProvider.get(), jsonParserProvider.get(), moduleCallbacks)
    }
    val advertisingIdInfoManagerProvider = single {
        AdvertisingIdManager(core.context, AdvertisingIdRetrieverFactory(complianceSettingsRepository), scopeProvider.get(), Dispatchers.Main, dispatcherProvider.get())
    }
    val checkerFactoryProvider = single {
        RegulationEvaluatorFactory(complianceSettingsRepository, advertisingIdInfoManagerProvider.get(), preferencesRepositoryProvider.get(), sharedPreferencesProvider.get(), EvaluatorFactory())
    }
    val complianceDataStoreProvider = single { ComplianceDataStore(sharedPreferencesProvider.get(), preferencesRepositoryProvider.get()) }
    private val preferenceCollectorControllerProvider = single {
        PreferenceCollectorController(this, preferencesRepositoryProvider.get(), sharedPreferencesProvider.get())
    }
    val consentManagerProvider = preferenceCollectorControllerProvider
    val pelneFenModuleProvider: Provider<Any> = Provider { ComplianceModule.PELNE_FEN }
    val consentModuleProvider: Provider<Any> = Provider { ComplianceModule.CONSENT }
    val protectedModeModuleProvider: Provider<Any> = Provider { ComplianceModule.PROTECTED_MODE }

    /** The source of the collectors that the preference settings list. */
    fun settingsSource() = preferenceCollectorControllerProvider.get()

    /** A new renderer of the compliance web app, on the process's one web view controller. */
    fun newPreferenceSettingsPresenter() = ComplianceRendererController(
        jsonParserProvider.get(),
        sharedPreferencesProvider.get(),
        AgeGateViewModelHolder.instance.webViewManagerRef.get(),
        core.connectivityObserverProvider.get(),
        core.context,
        AgeRangeManager(),
        scopeProvider.get(),
        core.getPerformanceMonitor() as PerformanceTracker,
    )

    fun createCollector(renderer: ComplianceRendererController = newPreferenceSettingsPresenter()) = PreferenceCollector(
        renderer,
        ComplianceInstanceHolder.instance.value,
        preferencesRepositoryProvider.get(),
        preferenceCollectorListener,
        complianceSettingsRepository,
        sharedPreferencesProvider.get(),
        jsonParserProvider.get(),
    )

    /** Gives the core the parts that it does not take from the facade. */
    fun inject(compliance: CompliancePreferencesCollector) {
        compliance.complianceAppComponent = this
        compliance.preferenceCollectorController = preferenceCollectorControllerProvider.get()
        compliance.iabDataVisibilityUpdater = IabDataVisibilityUpdater(preferencesRepositoryProvider.get(), sharedPreferencesProvider.get())
        compliance.updateChecker = configRepositoryProvider.get()
        compliance.collectionConfig = complianceSettingsRepository.settings
        compliance.preferenceStateController = PreferenceStateController(preferencesRepositoryProvider.get())
    }
}

/** The compliance component of the process, made by the facade's first initialize(). */
internal object ComplianceComponentHolder {
    @Volatile
    var instance: ComplianceAppComponent? = null
}
