/*
 * Adapts one shared compliance core, taken from ComplianceInstanceHolder, to both the
 * ComplianceChecker and the ConsentManager interfaces, so both kinds of caller reach the same
 * state. initialize() has to run first: it builds or reuses the shared component, wires each
 * collaborator into the core, and sets initialized last. Methods such as showPreferenceSettings
 * and checkCompliance then read those fields. Listener registrations are kept in a map from
 * listener to ListenerEntry, so removal finds the wrapper that was handed to the core. The
 * ConsentManager methods mostly alias ComplianceChecker ones, and a few do nothing.
 */
package compliance.bridge

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import ads.AdSlot as ComplianceCheckCallback
import app.ads.callback.AdEventListener
import app.ads.callback.AutoNewsAd
import app.ads.callback.ComplianceConfig as AppComplianceConfig
import app.ads.callback.ConsentManager
import di.CoreComponent
import di.CoreComponentImpl as AppComponentImpl
import checks.AdvertisingIdStateHandler
import checks.ComplianceModuleCoordinator
import com.ixtenix.compliance.api.data.ComplianceData as PreferenceData
import consentapi.ConsentCallback
import config2.ComplianceCheckApi
import config2.ComplianceChecker
import config2.ComplianceListener
import config2.PlatformConfig
import complianceapi.ProviderAccess
import compliancestate.ComplianceState
import core.AdvertisingIdProvider
import core.ComplianceConfig
import core.ComplianceInstanceHolder
import core.DistributionGroup
import compliance.preferences.CompliancePreferencesCollector as ComplianceCore
import compliance.preferences.ComplianceSettingsRepository
import coremodel.UserState
import di.ComplianceAppComponent
import di.ComplianceComponentHolder
import evaluation.ComplianceEvaluator
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import kotlin.collections.ArrayList
import kotlin.collections.HashMap
import kotlin.collections.HashSet
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import consent.preferences.PreferenceSettingsFlow as PreferenceSettingsController
import app.support.FileLogger
import app.support.Logger2 as Logger
import app.support.assertMainThread
import util.addSynchronized

class ComplianceFacade : ComplianceChecker, ConsentManager {
    /**
     * The holder's value is cast to the core type when the facade is constructed, so a value of
     * another type throws ClassCastException at that point.
     */
    private val compliance = ComplianceInstanceHolder.instance.value as ComplianceCore
    /**
     * Keyed by the caller's own listener so removeListener can find the exact ListenerEntry that
     * was added to compliance.listeners.
     */
    private val listeners = HashMap<ComplianceListener, ListenerEntry>()
    private val resultMapper = ResultMapper()
    private val settingsMapper = SettingsMapper()
    override val version: String
        get() = "6.3.0"
    override val provider: ProviderAccess = ProviderAccess { compliance }
    /**
     * Built around this facade; getComplianceData, getConsentData and getComplianceState all
     * return this one object.
     */
    override val preferenceData: PreferenceData = ComplianceDataProvider(this)

    override fun canShowPreferenceSettings(): Boolean {
        if (Logger.enabled) {
            Logger.fileLogger.log("canShowPreferenceSettings")
        }
        return compliance.preferenceSettingsController.canShow()
    }

    override fun showPreferenceCollector(
        activity: Activity,
        preferenceCollectorId: String,
    ) = compliance.collectPreferences(activity, preferenceCollectorId, null)

    override fun addListener(listener: ComplianceListener) {
        // Registering the same listener twice throws IllegalStateException, and so does calling
        // setListener twice with the same listener.
        check(!listeners.containsKey(listener))
        ListenerEntry(resultMapper, listener).apply {
            listeners[listener] = this
            // Both this method and removeListener assert the main thread before they change
            // compliance.listeners.
            assertMainThread()
            compliance.listeners.add(this)
            // A listener added after initialization is notified right away
            if (!compliance.isLoading && compliance.initialized) {
                // The entry is captured in a local because inside launch `this` would refer to the
                // CoroutineScope, not the ListenerEntry.
                val entry = this
                compliance.coroutineScope().launch { compliance.notifyListener(entry) }
            }
        }
    }

    override fun clear() {
        // Only the pending-changes flag is reset; registered listeners and stored preferences are
        // left as they are.
        compliance.pendingChanges = false
    }

    override fun initialize(
        context: Context?,
        config: PlatformConfig?,
    ) {
        // Both arguments must be non-null; `!!` throws NullPointerException otherwise, and
        // smart-casts them for the rest of the method.
        context!!
        config!!
        val advertisingIdProvider =
            when (config.advertisingIdImplementation.ordinal) {
                0 -> AdvertisingIdProvider.DISABLE
                1 -> AdvertisingIdProvider.AUTO
                2 -> AdvertisingIdProvider.GOOGLE
                3 -> AdvertisingIdProvider.AMAZON
                4 -> AdvertisingIdProvider.HUAWEI
                else -> throw NoWhenBranchMatchedException()
            }
        val distributionGroup =
            when (config.storeGroup.ordinal) {
                0 -> DistributionGroup.UNDEFINED
                1 -> DistributionGroup.CHINA
                2 -> DistributionGroup.GAMELOFT
                else -> throw NoWhenBranchMatchedException()
            }
        // A fallback service is wrapped only when one is configured; otherwise null flows into
        // ComplianceConfig.
        val fallbackService = config.fallbackService?.let { FallbackServiceAdapter(it) }
        val settings = ComplianceConfig(
            publisherId = config.publisherProvidedId,
            contentMaturityUserId = config.clientId,
            contentMaturityServerId = config.serverId,
            appLanguage = config.appLanguage,
            demandSource = advertisingIdProvider,
            enabled = config.enabled,
            storeGroup = distributionGroup,
            debugMode = config.debugMode,
            fallbackService = fallbackService,
        )
        compliance.context = context
        if (config.enabled) {
            Logger.enabled = true
            // getExternalFilesDir can return null when external storage is unavailable, so the
            // path is built by hand instead.
            var absolutePath = context.getExternalFilesDir(null)?.absolutePath
            if (absolutePath == null) {
                val packageName = context.packageName
                absolutePath =
                    try {
                        // Below API 30 the path comes from Environment. From API 30 on, and after
                        // any exception, a fixed path is used; for package a.b that is
                        // /sdcard/Android/data/a.b/files.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            Environment.getExternalStorageDirectory().absolutePath + "/Android/data/" + packageName + "/files"
                        } else {
                            "/sdcard/Android/data/$packageName/files"
                        }
                    } catch (e: Exception) {
                        "/sdcard/Android/data/$packageName/files"
                    }
            }
            // Log files go into a "compliance" subdirectory and are written on Dispatchers.IO.
            Logger.fileLogger = FileLogger(File(absolutePath, "compliance"), Dispatchers.IO)
        }
        // This must be set before the component is built, because the next lines read it back and
        // pass it in.
        compliance.complianceSettingsRepository = ComplianceSettingsRepository(settings)
        val appComponent = CoreComponent.requireInstance()
        val settingsRepository = compliance.complianceSettingsRepository
        // The component is created once and kept in a static holder. A later initialize() reuses
        // it, so that component keeps the repository and fallback service from the first call.
        if (ComplianceComponentHolder.instance == null) {
            ComplianceComponentHolder.instance =
                ComplianceAppComponent(appComponent, compliance, compliance, compliance, settingsRepository, settings.fallbackService)
        }
        val component = ComplianceComponentHolder.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        compliance.complianceAppComponent = component
        component.inject(compliance)
        compliance.scope = component.scopeProvider.get()
        compliance.defaultDispatcher = component.dispatcherProvider.get()
        component.configRepositoryProvider.get()
        compliance.sharedPreferenceDataProvider = component.sharedPreferencesProvider.get()
        compliance.checkerFactory = component.checkerFactoryProvider.get()
        compliance.settingsSource = component.settingsSource()
        // Each collaborator gets fresh provider.get() results; whether these are shared instances
        // depends on the component's scoping. The cast throws ClassCastException if the app
        // component is another implementation.
        compliance.preferenceSettingsController =
            PreferenceSettingsController(
                component.sharedPreferencesProvider.get(),
                component.preferencesRepositoryProvider.get(),
                component.settingsSource(),
                component.checkerFactoryProvider.get(),
                component.settingsCallbacks,
                component.complianceSettingsRepository,
                component.jsonParserProvider.get(),
                (component.appComponent as AppComponentImpl).context,
            )
        compliance.advertisingIdStateHandler =
            AdvertisingIdStateHandler(
                component.advertisingIdInfoManagerProvider.get(),
                component.checkerFactoryProvider.get(),
                component.sharedPreferencesProvider.get(),
                component.preferencesRepositoryProvider.get(),
            )
        val scope = component.scopeProvider.get()
        val sharedPreferences = component.sharedPreferencesProvider.get()
        val preferencesRepository = component.preferencesRepositoryProvider.get()
        val consentManager = component.consentManagerProvider.get()
        val vendorRepository = component.vendorRepositoryProvider.get()
        // Module set as contributed by the component
        val modules = ArrayList<Any>(3)
        // Each contribution must be non-null, otherwise a NullPointerException with this message
        // is thrown.
        modules.add(component.pelneFenModuleProvider.get() ?: throw NullPointerException("Set contributions cannot be null"))
        modules.add(component.consentModuleProvider.get() ?: throw NullPointerException("Set contributions cannot be null"))
        modules.add(component.protectedModeModuleProvider.get() ?: throw NullPointerException("Set contributions cannot be null"))
        // Exactly three entries are always added above, so the unmodifiable HashSet branch runs.
        // Modules that are equal collapse into one.
        val moduleSet =
            if (modules.isEmpty()) {
                Collections.emptySet()
            } else if (modules.size == 1) {
                Collections.singleton(modules[0])
            } else {
                Collections.unmodifiableSet(HashSet(modules))
            }
        compliance.moduleCoordinator =
            ComplianceModuleCoordinator(
                scope,
                component.moduleCallbacks,
                sharedPreferences,
                preferencesRepository,
                consentManager,
                vendorRepository,
                moduleSet,
                component.backgroundDispatcherProvider.get(),
            )
        compliance.complianceDataStore = component.complianceDataStoreProvider.get()
        compliance.advertisingIdInfoManager = component.advertisingIdInfoManagerProvider.get()
        compliance.remoteConfig = component.remoteConfigProvider.get()
        compliance.processLifecycle = ProcessLifecycleOwner.get().lifecycle
        // This needs checkerFactory, which is assigned earlier. getCheckProvider and getConfig
        // return this evaluator.
        compliance.evaluator = ComplianceEvaluator(compliance.complianceData(), compliance.checkerFactory)
        // compliance joins the manager's listeners before restart(), so callbacks the restart
        // produces can reach it.
        compliance.advertisingIdInfoManager.listeners.addSynchronized(compliance)
        compliance.advertisingIdInfoManager.restart()
        compliance.processLifecycle.addObserver(compliance)
        // With an empty publisher id no state update happens; only a log line is written. A
        // non-null contentMaturityUserId (config.clientId) goes into UserState as well.
        val uid = settings.publisherId
        if (uid.isNotEmpty()) {
            val clientId = settings.contentMaturityUserId
            compliance.updateState(if (clientId != null) UserState(uid, clientId) else UserState(uid))
        } else if (Logger.enabled) {
            Logger.fileLogger.log("Loading compliance configuration failed. Invalid UID parameter detected. Call updateState() with proper values.")
        }
        // This is set last, so addListener's immediate-notify path opens only after every field
        // above is in place.
        compliance.initialized = true
    }

    @Suppress("UNCHECKED_CAST")
    override fun checkCompliance(
        activity: FragmentActivity,
        callback: ComplianceCheckCallback,
    ) {
        // If collection is already complete, the continuation resumes at once. Otherwise the "all"
        // collector runs and resumes it when done. takeIf isActive skips a continuation that is
        // already cancelled or completed.
        if (compliance.preferences().isPreferenceCollectionCompleted()) {
            (callback.continuation as CancellableContinuation<Unit>).takeIf { it.isActive }?.resume(Unit)
        } else {
            compliance.collectPreferences(activity, "all") {
                (callback.continuation as CancellableContinuation<Unit>).takeIf { it.isActive }?.resume(Unit)
            }
        }
    }

    // Nothing to load here; setup happens in initialize()
    override fun load(arg: Context) {
    }

    /**
     * All five fields of the public state are copied into the core's UserState unchanged.
     */
    override fun updateState(data: ComplianceState) =
        compliance.updateState(UserState(data.publisherId, data.clientId, data.serverId, data.appLanguage, data.forceUpdate))

    override fun showPreferenceSettings(activity: Activity) {
        Logger.log("showPreferenceSettings")
        assertMainThread()
        Logger.log("showPreferenceSettingsInternal")
        // The checks run in this order: the controller must allow showing, then no settings screen
        // may already be open.
        if (!compliance.preferenceSettingsController.canShow()) {
            Logger.log("showPreferenceSettingsInternal - can't show, returning...")
        } else if (compliance.isShowingPreferenceSettings) {
            Logger.log("showPreferenceSettingsInternal - already showing, return")
        } else {
            // The flag is raised before launching, so a second call during the run returns early.
            // The earlier presenter is cleared before it is replaced.
            compliance.isShowingPreferenceSettings = true
            compliance.preferenceSettingsPresenter?.clear()
            val presenter = compliance.complianceAppComponent.newPreferenceSettingsPresenter()
            // The activity is held weakly so the presenter does not keep it from being collected.
            presenter.activityRef = WeakReference(activity)
            compliance.coroutineScope().launch { compliance.runPreferenceSettings(presenter) }
            compliance.preferenceSettingsPresenter = presenter
        }
    }

    override fun isReady(): Boolean = compliance.ready.get()

    /**
     * The birth year is stored in the core's preferences under a fixed key.
     */
    override fun setBirthYear(birthYear: Int) = compliance.preferences().putValue(birthYear, "O7Compliance_BirthYear")

    override fun removeListener(listener: ComplianceListener?) {
        // A null listener, or one that was never added, finds no entry, so nothing happens and no
        // thread assertion is made.
        listeners.remove(listener)?.let {
            assertMainThread()
            compliance.listeners.remove(it)
        }
    }


    // The calls of the app's compliance checker, under their names there.
    override fun onActivityStarted(activity: Activity) {}

    /**
     * This gives the same answer as isReady().
     */
    override fun isAvailable() = isReady()

    override fun setConsentCallback(consentCallback: ConsentCallback?) {}

    /**
     * Privacy counts as required exactly when the preference settings can be shown.
     */
    override fun isPrivacyRequired() = canShowPreferenceSettings()

    override fun getComplianceData() = preferenceData

    override fun getCheckProvider(): ComplianceCheckApi = compliance.evaluator

    override fun onPreferenceCollectorShown(activity: Activity, preferenceCollectorId: String) =
        showPreferenceCollector(activity, preferenceCollectorId)

    override fun resumeCheck(activity: FragmentActivity, adSlot: ComplianceCheckCallback) = checkCompliance(activity, adSlot)

    /**
     * Ignored; logging is switched on only by the enabled flag passed to initialize().
     */
    override fun setLogLevel(level: Int) {}

    // As the consent manager of the app's other parts.
    override fun getConfig(): AutoNewsAd = compliance.evaluator

    override fun getComplianceConfigVersion() = version

    /**
     * The app-side config always enables logging. A null userId or consentId becomes an empty
     * string before it reaches PlatformConfig.
     */
    override fun initialize(context: Context?, complianceConfig: AppComplianceConfig) = initialize(
        context,
        PlatformConfig(complianceConfig.publisherProvidedId, complianceConfig.userId.orEmpty(), complianceConfig.consentId.orEmpty(),
            complianceConfig.appLanguage, enabled = true, debugMode = complianceConfig.debugMode),
    )

    // Compliance changes reach the ComplianceListeners; ad event listeners hear none.
    override fun addOnChangeListener(eventListener: AdEventListener) {}

    /**
     * Ignored, like addOnChangeListener.
     */
    override fun removeOnChangeListener(eventListener: AdEventListener) {}

    override fun setListener(listener: ComplianceListener?) {
        // A null listener is ignored. A non-null one goes through addListener and its duplicate
        // check.
        listener?.let(::addListener)
    }

    override fun getConsentData() = preferenceData

    override fun getComplianceState() = preferenceData

    /**
     * Comparing with true makes any result other than true count as no consent.
     */
    override fun isConsentGiven() = preferenceData.hasConsent() == true

    override fun showConsentDialog(activity: FragmentActivity?, listener: ComplianceListener?) {
        // With a null activity nothing is shown; otherwise this behaves like
        // showPreferenceSettings.
        activity?.let(::showPreferenceSettings)
    }

    override fun requestConsent(activity: FragmentActivity, onDone: () -> Unit) {
        // When collection is already complete, onDone runs synchronously on the caller's thread.
        // Otherwise it is handed to the collector as its completion callback.
        if (compliance.preferences().isPreferenceCollectionCompleted()) onDone() else compliance.collectPreferences(activity, "all", onDone)
    }

    override fun collectPreferences(activity: Activity?, language: String?) {
        // The language argument is passed through as the collector id, and null becomes "all"; a
        // null activity does nothing.
        activity?.let { showPreferenceCollector(it, language ?: "all") }
    }

    override fun showSettings(activity: Activity?) {
        activity?.let(::showPreferenceSettings)
    }

    /**
     * Ignored; status is never stored.
     */
    override fun setStatus(status: Int) {}
}
