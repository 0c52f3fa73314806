/*
 * Coordinates compliance state updates and preference collection, and passes their results to the
 * registered listeners. updateState cancels any running update job and starts a new one on the
 * main dispatcher. The onStateUpdated callback that follows marks the collector ready, notifies
 * listeners, reports preference changes and, once the process is at least STARTED, may signal that
 * collection can begin. collectPreferences builds a fresh collector for each accepted request and
 * hands it to the controller, which finishes through onPreferencesCollected or
 * onPreferenceSettingsClosed. The shouldNotifyCollectionReady flag is shared by these paths so
 * that a readiness signal goes out once per collection cycle and is re-armed when a collection
 * ends.
 */
package compliance.preferences

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.withStarted
import app.advertising.AdvertisingIdManager
import app.compliance.checks.ComplianceChecker
import app.support.Logger2
import app.support.assertMainThread
import app.ui.logging.forEachSynchronized
import com.a11.compliance.api.data.ComplianceDataStore
import com.a11.compliance.core.collector.Initiator
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.bridge.ListenerEntry
import compliance.evaluator.EvaluatorCreator as EvaluatorFactory
import compliance.evaluator.RegulationEvaluatorFactory
import consent.preferences.PreferenceCollectorController
import compliance.ComplianceDataSource
import app.storage.prefs.SharedPreferencesHolder
import consent.preferences.PreferenceCollectorListener
import consent.preferences.PreferenceSettingsFlow
import android.content.SharedPreferences
import checks.AdvertisingIdStateHandler
import checks.ComplianceModuleCoordinator
import compliance2.ComplianceRendererController
import coremodel.UserState as ComplianceState
import di.ComplianceAppComponent
import evaluation.ComplianceEvaluator
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import statesync.IabDataVisibilityUpdater
import statesync.StateListener
import statesync.StateUpdater
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as collector callback, state listener, preference listener and lifecycle observer at once;
 * the injected fields must be set before any method runs, and the facade fields before code that
 * reads them, or Kotlin throws UninitializedPropertyAccessException.
 */
internal class CompliancePreferencesCollector :
    CollectorCallback, StateListener, PreferenceCollectorListener, DefaultLifecycleObserver {
    // region Injected dependencies
    @Inject
    lateinit var scope: CoroutineScope

    /**
     * Used to run canCollect checks off the main thread in notifyListener and isCollectionReady.
     */
    @Inject
    @VisibleForTesting
    internal lateinit var defaultDispatcher: CoroutineDispatcher

    @Inject
    lateinit var sharedPreferenceDataProvider: SharedPreferencesDataProvider

    @Inject
    lateinit var checkerFactory: EvaluatorFactory

    @Inject
    lateinit var preferenceCollectorController: PreferenceCollectorController

    @Inject
    lateinit var preferenceSettingsController: PreferenceSettingsFlow

    @Inject
    lateinit var iabDataVisibilityUpdater: IabDataVisibilityUpdater

    @Inject
    lateinit var updateChecker: StateUpdater

    @Inject
    lateinit var complianceDataStore: ComplianceDataStore

    @Inject
    lateinit var advertisingIdInfoManager: AdvertisingIdManager

    @Inject
    lateinit var collectionConfig: CollectionConfig

    /**
     * Read by waitForForegroundState to hold readiness signals until the process is at least
     * STARTED.
     */
    @Inject
    @VisibleForTesting
    internal lateinit var processLifecycle: Lifecycle

    @Inject
    @VisibleForTesting
    internal lateinit var complianceAppComponent: ComplianceAppComponent

    @Inject
    lateinit var complianceSettingsRepository: ComplianceSettingsRepository

    @Inject
    @VisibleForTesting
    internal lateinit var preferenceStateController: PreferenceStateController

    @Inject
    lateinit var context: Context
    //endregion

    val listeners = ArrayList<ListenerEntry>()
    /**
     * Collector for the latest accepted request; each new collection stops it and replaces it.
     */
    private var activeCollector: PreferenceCollector? = null
    private var isCollecting = false
    /**
     * Blocks a second collection while one is running; only onPreferencesCollected clears it.
     */
    private var isCollectingPreferences = false
    /**
     * Starts true so the first readiness check can pass. isCollectionReady turns it off with
     * compareAndSet, and both collection callbacks turn it back on.
     */
    private val shouldNotifyCollectionReady = AtomicBoolean(true)
    /**
     * Set by onPause and read by onResume to decide whether advertising-id handling must restart.
     */
    private var isPaused = false
    private var stateUpdateJob: Job? = null
    var initialized = false
    /**
     * Handed to every collector created in collectPreferences.
     */
    private val collectionRequestCode by safeLazy { CommonConstants.RequestCode.COLLECT_PREFERENCES }

    // region Set by the facade
    lateinit var settingsSource: PreferenceCollectorController
    lateinit var advertisingIdStateHandler: AdvertisingIdStateHandler
    lateinit var moduleCoordinator: ComplianceModuleCoordinator
    lateinit var remoteConfig: SharedPreferences
    lateinit var evaluator: ComplianceEvaluator
    var preferenceSettingsPresenter: ComplianceRendererController? = null
    var isShowingPreferenceSettings = false
    /**
     * Set to true when a finished collection reports preference changes.
     */
    var pendingChanges = false

    /** Set once the first state update is done. */
    val ready = AtomicBoolean(false)

    /** While a state update runs. */
    val isLoading get() = stateUpdateJob?.isActive == true

    fun coroutineScope() = scope

    fun preferences() = complianceDataStore

    /** The user's compliance data, read from the state and the stored values. */
    fun complianceData() = ComplianceDataSource(
        SharedPreferencesHolder(sharedPreferenceDataProvider),
        complianceAppComponent.preferencesRepositoryProvider.get(),
        checkerFactory,
    )

    /** Tells a listener added after the state was loaded that compliance is updated, and ready for a collection when it is. */
    suspend fun notifyListener(entry: ListenerEntry) {
        // Always sent, but onComplianceInitialized only follows when the controller allows
        // collection; unlike the readiness path, this does not consume
        // shouldNotifyCollectionReady.
        entry.listener.onComplianceUpdated()
        if (withContext(defaultDispatcher) { preferenceCollectorController.canCollect() }) {
            entry.listener.onComplianceInitialized()
        }
    }

    suspend fun runPreferenceSettings(presenter: ComplianceRendererController) =
        preferenceSettingsController.showPreferenceSettings(presenter)
    // endregion

    // Runs the readiness check off the main thread.
    private suspend fun isCollectionReady(): Boolean = withContext(defaultDispatcher) {
        // The && short-circuits, so the flag is consumed only when canCollect is true; a failed
        // check leaves the signal armed for a later resume or state update. compareAndSet lets
        // only one of several concurrent launches return true.
        preferenceCollectorController.canCollect() && shouldNotifyCollectionReady.compareAndSet(true, false)
    }

    private fun notifyCollectionReady(listeners: List<ListenerEntry>) {
        // Copies the list under its lock, so callbacks run without holding the lock and listeners
        // may be added or removed meanwhile.
        synchronized(listeners) { ArrayList(listeners) }
            .forEach { entry ->
                shouldNotifyCollectionReady.set(false)
                entry.listener.onComplianceInitialized()
            }
    }

    private fun notifyPreferencesChanged(listeners: List<ListenerEntry>, preferenceChanges: List<*>) {
        // Each listener gets its own copy of the changes, so one listener altering its list cannot
        // affect the others.
        listeners.forEachSynchronized { entry -> entry.listener.onComplianceChanged(ArrayList(preferenceChanges)) }
    }

    // Suspends until the process lifecycle has reached at least STARTED.
    private suspend fun waitForForegroundState() {
        // Skips the suspension when the process is already STARTED or RESUMED; otherwise
        // withStarted suspends until STARTED and runs the empty block.
        if (processLifecycle.currentState < Lifecycle.State.STARTED) {
            processLifecycle.withStarted { }
        }
    }

    fun collectPreferences(
        activity: Activity?,
        correspondenceId: String,
        callback: (() -> Unit)?
    ) {
        Logger2.fileLogger()?.log("collectPreferences")

        // Must be called on the main thread. It ends in one of three ways: it finishes at once, it
        // ignores a duplicate request, or it starts a new collector.
        assertMainThread()
        assertMainThread()

        // Refreshes internal state before canCollect reads it.
        preferenceStateController.updateInternalState()

        if (!preferenceCollectorController.canCollect()) {
            Logger2.fileLogger()?.log("collectPreferencesInternal - Can't collect, returning...")
            // When collection is not allowed, the completion path runs directly, so the flags are
            // cleared and listeners still get onUserPreferencesCollected.
            onPreferencesCollected()
        } else if (isCollectingPreferences) {
            // The callback of an ignored duplicate request is not stored anywhere.
            Logger2.fileLogger()?.log("collectPreferencesInternal - Already collecting")
        } else {
            isCollectingPreferences = true

            // Reads the stored initiator name. If it is missing the result is null;
            // PREFERENCE_SETTINGS is cleared from storage and passed as null; any other valid name
            // is passed on. A stored string that is no Initiator constant makes valueOf throw
            // IllegalArgumentException.
            val initiator =
                sharedPreferenceDataProvider.getString("O7ComplianceEvent_PreferenceCollectionInitiator")
                    ?.let { string ->
                        Initiator.valueOf(string)
                    }?.let { initiatorOrNull ->
                        if (initiatorOrNull == Initiator.PREFERENCE_SETTINGS) {
                            sharedPreferenceDataProvider.saveInitiator(null)

                            null
                        } else {
                            initiatorOrNull
                        }
                    }

            // Stops the previous collector before the reference to it is replaced.
            activeCollector?.stop()

            activeCollector = complianceAppComponent.createCollector().also { preferenceCollector ->
                preferenceCollector.activityRef = WeakReference(activity)
                preferenceCollector.collectionRequestCode = collectionRequestCode
                // A null callback leaves the collector's callback as it was.
                callback?.also { collectionCallback -> preferenceCollector.callback = collectionCallback }
                preferenceCollectorController.collectPreferences(
                    preferenceCollector = preferenceCollector,
                    correspondenceId = correspondenceId,
                    initiator = initiator
                )
            }
        }
    }

    fun createChecker(): ComplianceChecker {
        // Throws ClassCastException if the injected factory is not a RegulationEvaluatorFactory.
        return (checkerFactory as RegulationEvaluatorFactory).createEvaluator()
    }

    // region CollectorCallback
    override fun onPreferenceSettingsClosed() {
        // Unlike onPreferencesCollected, this leaves isCollectingPreferences and the visibility
        // data unchanged. It only resets the settings flags and re-arms the readiness signal.
        Logger2.fileLogger()?.log("onPreferenceSettingsClosed")
        isCollecting = false
        isShowingPreferenceSettings = false

        synchronized(listeners) { ArrayList(listeners) }
            .forEach { entry ->
                shouldNotifyCollectionReady.set(true)
                entry.listener.onUserPreferencesCollected()
            }
    }

    override fun onPreferencesCollected() {
        Logger2.fileLogger()?.log("onPreferencesCollected")
        assertMainThread()
        isCollectingPreferences = false
        isCollecting = false
        // Visibility data is refreshed before the changes are read and listeners are told.
        iabDataVisibilityUpdater.refresh()

        val preferenceChanges = preferenceStateController.preferenceChanges()
        // A null result means no changes, so no change notification is sent.
        if (preferenceChanges != null) {
            pendingChanges = true
            notifyPreferencesChanged(listeners, preferenceChanges)
        }

        // Every listener hears that collection ended, and the readiness signal is re-armed for the
        // next cycle.
        synchronized(listeners) { ArrayList(listeners) }
            .forEach { entry ->
                shouldNotifyCollectionReady.set(true)
                entry.listener.onUserPreferencesCollected()
            }
    }
    // endregion

    // region StateListener
    override fun onStateUpdated() {
        Logger2.fileLogger()?.log("onStateUpdated")
        assertMainThread()

        iabDataVisibilityUpdater.refresh()
        // Persists that a state has been collected at least once.
        sharedPreferenceDataProvider.put(true, "O7Compliance_HasStateBeenCollected")
        // Set before listeners are called, so any listener reading ready sees true.
        ready.set(true)

        synchronized(listeners) { ArrayList(listeners) }
            .forEach { entry ->
                entry.listener.onComplianceUpdated()
            }

        val preferenceChanges = preferenceStateController.preferenceChanges()
        if (preferenceChanges != null) {
            notifyPreferencesChanged(listeners, preferenceChanges)
        }

        // Runs in the injected scope: it waits for the foreground, then sends
        // onComplianceInitialized only if this launch wins the readiness flag.
        scope.launch {
            waitForForegroundState()
            if (isCollectionReady()) {
                notifyCollectionReady(listeners)
            }
        }
    }
    // endregion

    fun updateState(state: ComplianceState) {
        // Cancels the previous job, so isLoading tracks only the latest update; two quick calls
        // leave just the second job running.
        stateUpdateJob?.cancel()

        "updateState: '${state}'"
            .also { updateStateLog ->
                Logger2.fileLogger()?.log(updateStateLog)
            }

        // A state without an id keeps the previously stored id.
        state.id?.let { stateId -> complianceSettingsRepository.stateId = stateId }
        // updateIfNeeded runs on the main dispatcher, matching the main-thread assertion in
        // onStateUpdated.
        stateUpdateJob = scope.launch(Dispatchers.Main) {
            updateChecker.updateIfNeeded(tag = "updateState", state)
        }
    }

    // region DefaultLifecycleObserver
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
        Logger2.fileLogger()?.log("onPause")
        // The next onResume reads this to restart advertising-id handling.
        isPaused = true
    }

    override fun onResume(owner: LifecycleOwner) {
        Logger2.fileLogger()?.log("onResume")

        assertMainThread()
        // On the first resume without an earlier pause there is no restart.
        if (isPaused) {
            advertisingIdInfoManager.restart()
        }

        isPaused = false
        iabDataVisibilityUpdater.refresh()

        // Uses the same readiness check as onStateUpdated; compareAndSet means only one of the two
        // launches notifies listeners in a given cycle.
        scope.launch {
            waitForForegroundState()
            if (isCollectionReady()) {
                notifyCollectionReady(listeners)
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
    }
    // endregion
}
