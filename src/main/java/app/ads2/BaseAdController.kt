/*
 * Base class for a controller that loads and shows one ad unit, driven by lifecycle, session and
 * connectivity callbacks. Every trigger goes through handleEvent. It starts a LoadJob only when a
 * load callback, an ads config and an ad unit are all present and the device is online. Load
 * events that arrive offline set reloadPending, so onNetworkAvailable retries them. Load and show
 * jobs report back through adLoaded, adLoadFailed, adShown, adShowFailed and adDismissed, which
 * update sessionTimings and call the callbacks stored by setCallbacks and showAd. Subclasses
 * supply ad creation, timing rules and extra events that may also start a load.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.ads.manager.AdsManager
import app.ads2.SessionEvent.OnConfigurationAvailable
import app.ads2.SessionEvent.OnLoadFailed
import app.ads2.SessionEvent.OnLoadStart
import app.ads2.SessionEvent.OnNetworkAvailable
import app.ads2.SessionEvent.OnNewSession
import app.ads2.SessionEvent.OnResume
import app.ads2.SessionEvent.OnShowFinish
import app.remoteconfig.AnalyticsHolder
import app.errorreporting.BreadcrumbType
import app.network2.ConnectivityListener
import app.network2.ConnectivityMonitor
import app.network2.ConnectivityObserver
import session.SessionControllerImpl as SessionController
import session.SessionControllerImpl as SessionHolder
import session.SessionControllerImpl.Listener as PromoLifecycle
import app.ads.LoadCallback
import app.ads.ShowCallback
import util.addSynchronized
import util.removeSynchronized
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ads.manager.AdEventListener
import app.ads.manager.AdUnitListener
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

abstract class BaseAdController : DefaultLifecycleObserver, PromoLifecycle, ConnectivityListener,
    LoadShowController<Context> {

    /**
     * These lateinit dependencies must be assigned before any lifecycle, session or network
     * callback runs, because reading an unset one throws UninitializedPropertyAccessException.
     * connectivityObserver must also be a ConnectivityMonitor, since several methods cast it to
     * that type.
     */
    lateinit var activity: Activity
    /** The remote config; the controller follows its updates through [onConfigChanged]. */
    lateinit var environmentInfo: AnalyticsHolder
    lateinit var defaultScope: CoroutineScope
    lateinit var mainScope: CoroutineScope
    lateinit var mainDispatcher: CoroutineDispatcher
    lateinit var lifecycle: Lifecycle
    lateinit var session: SessionHolder
    lateinit var connectivityObserver: ConnectivityObserver

    var adUnit: AdsManager? = null
    var adsConfig: Ads? = null
    private var loadJob: Job? = null
    /**
     * Set when a load event is dropped for lack of network; onNetworkAvailable clears it and
     * starts one reload.
     */
    private var reloadPending = false
    /**
     * While true, handleEvent launches no new load; adLoaded and adLoadFailed clear it, and so do
     * setCallbacks and dispose when they cancel a running load.
     */
    internal val isLoading = AtomicBoolean()
    /**
     * Load, failure and dismissal times are kept here; onPause stores its time in windowMs,
     * onResume shifts the other three, and a new session zeroes all four.
     */
    internal val sessionTimings = TimeRange()
    private val loadCallback = AtomicReference<LoadCallback?>(null)
    private val showCallback = AtomicReference<ShowCallback?>(null)
    /**
     * Only these events start a load by default; OnResume, OnNewSession, OnLoadFailed and
     * OnShowFinish start one only if a subclass adds them to extraEvents.
     */
    val autoLoadEventSet = setOf(OnLoadStart, OnNetworkAvailable, OnConfigurationAvailable)
    open val extraEvents: Set<SessionEvent> = emptySet()

    abstract fun AdsManager.createAd(activity: Activity, listener: AdUnitListener): Unit?

    abstract fun AdsManager.createAdWithOptions(activity: Activity, listener: AdEventListener): Unit?

    abstract fun getRemainingDelay(): Long

    abstract fun canShow(): Boolean

    /** How long a load waits first, in ms. */
    abstract suspend fun fetchAvailability(): Long

    /** Told when an ad is shown, with the app session. */
    abstract fun onSessionStarted(session: SessionHolder)

    /**
     * Reports only whether an ad unit is attached.
     */
    override suspend fun fetchNext(): Boolean {
        return adUnit != null
    }

    override fun load(arg: Context) {
    }

    final override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    final override fun onDestroy(owner: LifecycleOwner) {
    }

    /**
     * Cancels any running load and stops connectivity updates while paused; the time stored in
     * windowMs tells onResume that a pause happened.
     */
    final override fun onPause(owner: LifecycleOwner) {
        synchronized(this) {
            sessionTimings.windowMs = currentTimeMillis()
            loadJob?.cancel()
            (connectivityObserver as ConnectivityMonitor).removeListener(this)
        }
    }

    /**
     * Shifts the stored times by TimeRange.adjustedDelay, may send OnResume, and then registers
     * for connectivity again.
     */
    final override fun onResume(owner: LifecycleOwner) {
        val currentTime = currentTimeMillis()

        // windowMs is 0 until onPause records a time and after a new session resets it, so the
        // stored times are shifted only after a pause.
        if (sessionTimings.windowMs > 0) {
            sessionTimings.startMs += sessionTimings.adjustedDelay(sessionTimings.startMs, currentTime)
            sessionTimings.endMs += sessionTimings.adjustedDelay(sessionTimings.endMs, currentTime)
            sessionTimings.pauseMs += sessionTimings.adjustedDelay(sessionTimings.pauseMs, currentTime)
        }
        if (canShow()) {
            handleEvent(OnResume)
        }
        (connectivityObserver as ConnectivityMonitor).addListener(this)
    }

    /**
     * Registers with the session controller while started, so onSessionStarted(String) is called;
     * onStop removes the registration.
     */
    final override fun onStart(owner: LifecycleOwner) {
        (session as SessionController).listeners.addSynchronized(this)
    }

    final override fun onStop(owner: LifecycleOwner) {
        (session as SessionController).listeners.removeSynchronized(this)
    }

    /**
     * Cancels a running load and starts a fresh one that keeps the stored load callback; when
     * offline, reloadPending makes it wait for the network. Does nothing without an ad unit.
     */
    final override fun dispose() {
        if (adUnit != null) {
            if (isLoading.getAndSet(false)) {
                loadJob?.cancel()
            }
            reloadPending = !(connectivityObserver as ConnectivityMonitor).currentNetworkState().isConnected
            startLoading()
        }
    }

    final override fun showAd(
        onShow: (String) -> Unit,
        onClose: (String, Boolean) -> Unit,
        onFail: (String) -> Unit
    ): Boolean {
        // Returns true as soon as ShowJob is launched, not when the ad appears; the outcome
        // arrives through the stored callbacks. With no ad unit or a positive remaining delay, the
        // show is refused.
        if (adUnit != null && getRemainingDelay() <= 0) {
            showCallback.set(ShowCallback(onShow, onClose, onFail))
            mainScope.launch(mainDispatcher, block = ShowJob(this))
            return true
        }
        return false
    }

    /**
     * Nothing loads until this stores a load callback, because handleEvent requires one; a running
     * load is cancelled so the new callbacks receive a fresh result.
     */
    final override fun setCallbacks(onLoad: () -> Unit, onFail: () -> Unit) {
        if (adUnit == null) {
            return
        }
        if (isLoading.getAndSet(false)) {
            loadJob?.cancel()
        }
        loadCallback.set(LoadCallback(onLoad, onFail))
        reloadPending = !(connectivityObserver as ConnectivityMonitor).currentNetworkState().isConnected
        startLoading()
    }

    internal fun startLoading(event: SessionEvent = OnLoadStart) {
        handleEvent(event)
    }

    /**
     * The flag is cleared before handling, so a second network notice does not reload again unless
     * the event was dropped offline once more.
     */
    final override fun onNetworkAvailable() {
        if (reloadPending) {
            reloadPending = false
            handleEvent(OnNetworkAvailable)
        }
    }

    final override fun onNetworkLost() {
    }

    open fun onTimeUpdated(time: Long) {
    }

    /**
     * A new session cancels the current load and zeroes all timings; with windowMs at 0, the next
     * onResume skips the shift.
     */
    final override fun onSessionStarted(sessionId: String) {
        loadJob?.cancel()
        sessionTimings.startMs = 0L
        sessionTimings.endMs = 0L
        sessionTimings.pauseMs = 0L
        sessionTimings.windowMs = 0L
        if (canShow()) {
            startLoading(OnNewSession)
        }
    }

    /** Takes each config update: an ads config replaces [adsConfig], and a load that waits for it may start. */
    fun onConfigChanged(config: Any?) {
        (config as? Ads)?.let { adsConfig = it }
        handleEvent(OnConfigurationAvailable)
    }

    fun handleEvent(event: SessionEvent) {
        // If any of the three is missing, the event is dropped without marking a reload.
        if (loadCallback.get() != null && adsConfig != null && adUnit != null) {
            // Events arriving offline are dropped, not queued. A load event sets reloadPending,
            // so onNetworkAvailable starts the reload.
            if (!(connectivityObserver as ConnectivityMonitor).currentNetworkState().isConnected) {
                if (event in autoLoadEventSet || event in extraEvents) {
                    reloadPending = true
                }
                return
            }
            // The lock makes the check and the launch atomic, so only one LoadJob runs; a job that
            // has completed is replaced.
            if ((event in autoLoadEventSet || event in extraEvents) && !isLoading.get()) {
                synchronized(this) {
                    val job = loadJob
                    if (job == null || job.isCompleted) {
                        loadJob = defaultScope.launch(block = LoadJob(this))
                    }
                }
            }
        }
    }

    internal fun adLoaded() {
        isLoading.set(false)
        sessionTimings.startMs = currentTimeMillis()
        loadCallback.get()?.onLoad?.invoke()
    }

    internal fun adLoadFailed() {
        isLoading.set(false)
        // A failure stores its time in pauseMs and then sends OnLoadFailed, which retries only if
        // a subclass lists it in extraEvents.
        sessionTimings.pauseMs = currentTimeMillis()
        loadCallback.get()?.onFail?.invoke()
        handleEvent(OnLoadFailed)
    }

    /**
     * Logs a breadcrumb built from a copy of data with adProviderId added; a unit with no type id
     * is logged as "full-screen ad shown". It then passes the session to the abstract
     * onSessionStarted before calling onShow.
     */
    internal fun adShown(adUnits: AdUnits?, adProviderId: String, data: Map<String, String>) {
        val metadata = data.toMutableMap()
        metadata["adProviderId"] = adProviderId
        val adType = adUnits?.type?.id ?: "full-screen"
        FelisErrorReporting.reportBreadcrumbWithMetadata(adType + " ad shown", metadata, BreadcrumbType.Manual)
        onSessionStarted(session)
        showCallback.get()?.onShow?.invoke(adProviderId)
    }

    internal fun adShowFailed(adProviderId: String) {
        showCallback.get()?.onFail?.invoke(adProviderId)
        handleEvent(OnShowFinish)
    }

    /**
     * Stores the dismissal time in endMs and hands it to onTimeUpdated before onClose; a follow-up
     * load event is sent only if canShow allows it.
     */
    internal fun adDismissed(adProviderId: String, completed: Boolean) {
        val currentTime = currentTimeMillis()
        sessionTimings.endMs = currentTime
        onTimeUpdated(currentTime)
        showCallback.get()?.onClose?.invoke(adProviderId, completed)
        if (canShow()) {
            handleEvent(OnShowFinish)
        }
    }

    companion object {
        @JvmStatic
        fun currentTimeMillis(): Long {
            return Calendar.getInstance().timeInMillis
        }

        // Limits the shifted value to the range 0..delay.
        @JvmStatic
        fun clampDuration(startMs: Long, delay: Long, endMs: Long): Long {
            // Example: start 1000, end 1200 and delay 500 give 300; end 2000 gives -500, raised to
            // 0; end 500 gives 1000, capped at 500.
            return minOf(maxOf(startMs - endMs + delay, 0L), delay)
        }
    }
}
