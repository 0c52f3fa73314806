/*
 * Loads and shows one ad through the wrapper, and restarts loading around app pauses, session
 * changes, network returns and config updates. A load runs only when load callbacks, an ads
 * config, the wrapper and a network connection are all present. Each load is one coroutine that
 * waits the subclass delay and then calls presentAd. Shared state under the instance lock
 * (loadState, showing, loadRequested, pendingEvent) lets a load be scheduled only from idle and
 * never while an ad is on screen. Results of a show come back through an AdShowListener. A
 * dismissal or a failed show clears showing and starts the next load.
 */
package app.ads

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import rg.ConnectivityListener
import app.network2.ConnectivityObserver
import app.network2.ConnectivityMonitor
import app.iap.AdShowListener
import adsapi.O7Ads as AdWrapper
import app.iap.IapOfferNone
import app.iap.IapOfferState
import app.iap.IapOfferUnavailable
import app.remoteconfig.AnalyticsHolder
import app.errorreporting.BreadcrumbType
import app.session.Session
import app.session.SessionListener
import app.session.SessionManager
import util.addSynchronized
import util.removeSynchronized
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.inventory.api.core.AdUnits
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class AbstractAdManager :
    DefaultLifecycleObserver,
    SessionListener,
    ConnectivityListener,
    AdController {
    /**
     * The lateinit dependencies are read without checks, so each must be assigned before load,
     * show or a lifecycle callback reaches it.
     */
    lateinit var environmentInfo: AnalyticsHolder
    lateinit var activity: Activity
    lateinit var mainDispatcher: CoroutineDispatcher
    lateinit var mainScope: CoroutineScope
    lateinit var defaultScope: CoroutineScope
    lateinit var session: Session
    lateinit var lifecycle: Lifecycle
    lateinit var connectivityObserver: ConnectivityObserver
    /**
     * Null until onConfigChanged receives an Ads config, and scheduleLoad does nothing while it is
     * null.
     */
    var adsConfig: Ads? = null
    /**
     * A null wrapper turns load, requestLoad and show into no-ops and makes isLoaded return false.
     */
    var o7Ads: AdWrapper? = null

    /**
     * Set by load, requestLoad and each scheduled load, and cleared only by finishLoading. While
     * it is set, a resume, a session change or an ad closing issues the load again.
     */
    private var loadRequested: Boolean = false

    /**
     * Marks a load that was requested while offline, so onNetworkAvailable knows to restart it.
     */
    private var waitingForNetwork: Boolean = false

    /**
     * Event of the last scheduled load, which onResume and onSessionChanged replay. It is reset to
     * OnLoadStart when a load finishes.
     */
    private var pendingEvent: AdEvent = AdEvent.OnLoadStart

    private var loadState: LoadState = LoadState.Idle

    private var showing: Boolean = false

    /**
     * Copy of showing taken in onPause, so onResume can clear showing when an ad was on screen at
     * the pause.
     */
    private var showingOnPause: Boolean = false

    /**
     * Coroutine of the current wait-and-load, kept so that a wait can be cancelled.
     */
    private var loadJob: Job? = null

    /**
     * startMillis holds the time of the last IapOfferUnavailable result, endMillis the last
     * dismissal, counter the last IapOfferNone result (0 after a success) and threshold the last
     * pause.
     */
    internal val timings: TimeRange = TimeRange()
    /**
     * The latest callbacks win, because each load or show call replaces the earlier ones.
     * scheduleLoad does nothing until load has stored a callback.
     */
    private val loadCallback: AtomicReference<LoadCallback?> = AtomicReference(null)
    private val showCallback: AtomicReference<ShowCallback?> = AtomicReference(null)

    /**
     * These events schedule a load in every manager. Any other event schedules only when a
     * subclass lists it in extraEvents.
     */
    private val autoLoadEvents =
        setOf(
            AdEvent.OnLoadStart,
            AdEvent.OnNetworkAvailable,
            AdEvent.OnConfigurationAvailable,
        )
    /**
     * Subclasses add events here, such as OnLoadFailed, OnResume, OnNewSession or OnShowFinish, so
     * that those events can also schedule loads.
     */
    open val extraEvents: Set<AdEvent> = emptySet()

    /**
     * The Context overload from AdSource does nothing. Loading goes through the callback overload.
     */
    override fun load(arg: Context) = Unit

    override fun load(
        onLoad: () -> Unit,
        onFail: () -> Unit,
    ) {
        if (o7Ads == null) return
        val loadNow =
            synchronized(this) {
                loadCallback.set(LoadCallback(onLoad, onFail))
                loadRequested = true
                // The cast throws ClassCastException unless connectivityObserver is a
                // ConnectivityMonitor.
                val connected = (connectivityObserver as ConnectivityMonitor).currentNetworkState().isConnected
                waitingForNetwork = !connected
                // True only when online and the wait of a failed load was dropped. For example,
                // after an IapOfferNone result has set counter, a new call skips the delay.
                connected && clearFailedLoad()
            }
        // A forced load skips getDelayMillis. Otherwise a delayed load is tried, which returns
        // early when offline and leaves the restart to onNetworkAvailable.
        if (loadNow) {
            scheduleLoad(AdEvent.OnLoadStart, force = true)
        } else {
            startLoading()
        }
    }

    override fun show(
        onShow: (String) -> Unit,
        onClose: (String, Boolean) -> Unit,
        onFail: (String) -> Unit,
    ): Boolean {
        if (o7Ads == null) return false
        // Any positive cooldown refuses the show before the callbacks are stored.
        if (cooldownMillis > 0L) return false
        showCallback.set(ShowCallback(onShow, onClose, onFail))
        mainScope.launch(mainDispatcher) {
            o7Ads?.let { ads ->
                showAdInActivity(
                    ads,
                    activity,
                    object : AdShowListener {
                        override fun onShowing() = markAdAsShowing()

                        override fun onShown(
                            adUnits: AdUnits?,
                            adProviderId: String,
                            metadata: Map<String, String>,
                        ) = adShown(adUnits, adProviderId, metadata)

                        override fun onDismissed(
                            adProviderId: String,
                            completed: Boolean,
                        ) = adDismissed(adProviderId, completed)

                        override fun onShowFailed(adProviderId: String) = adShowFailed(adProviderId)
                    },
                )
            }
        }
        // True means the show was dispatched to the main dispatcher, not that an ad appeared. The
        // outcome arrives through the callbacks.
        return true
    }

    override fun onSessionChanged() {
        // Only waiting loads are cancelled, so a load already in presentAd runs on. Zeroing
        // threshold also turns off the timestamp shift in the next onResume.
        cancelScheduledLoad()
        timings.startMillis = 0L
        timings.endMillis = 0L
        timings.counter = 0L
        timings.threshold = 0L
        // A requested load resumes with its original event. Otherwise a ready ad triggers
        // OnNewSession, which schedules only if it is listed in extraEvents.
        val pending = synchronized(this) { if (loadRequested) pendingEvent else null }
        if (pending != null) {
            startLoading(pending)
        } else if (isAdReady()) {
            startLoading(AdEvent.OnNewSession)
        }
    }

    /**
     * Works like load but keeps the stored callbacks. Without an earlier load call, scheduleLoad
     * returns at once.
     */
    override fun requestLoad() {
        if (o7Ads == null) return
        val loadNow =
            synchronized(this) {
                loadRequested = true
                val connected = (connectivityObserver as ConnectivityMonitor).currentNetworkState().isConnected
                waitingForNetwork = !connected
                connected && clearFailedLoad()
            }
        if (loadNow) {
            scheduleLoad(AdEvent.OnLoadStart, force = true)
        } else {
            startLoading()
        }
    }

    override fun onNetworkLost() = Unit

    /**
     * Restarts only a load that was requested while offline, and ignores other reconnects.
     */
    override fun onNetworkAvailable() {
        if (waitingForNetwork) {
            waitingForNetwork = false
            startLoading(AdEvent.OnNetworkAvailable)
        }
    }

    /** Takes each config update: an ads config replaces [adsConfig], and a load that waits for it may start. */
    fun onConfigChanged(config: Any?) {
        (config as? Ads)?.let { adsConfig = it }
        // Runs for every config, Ads or not, and loading stays blocked until some call has set
        // adsConfig.
        startLoading(AdEvent.OnConfigurationAvailable)
    }

    /**
     * Reports only whether a wrapper is set, not whether an ad has loaded.
     */
    override suspend fun isLoaded(): Boolean = o7Ads != null

    private fun cancelScheduledLoad() {
        synchronized(this) {
            // A load already in LoadingO7Ads is left running.
            if (loadState == LoadState.WaitingForDelay || loadState == LoadState.WaitingForRetry) {
                loadJob?.cancel()
                loadJob = null
                loadState = LoadState.Idle
            }
        }
    }

    // After a failed load, drops any pending wait so the next load starts immediately.
    private fun clearFailedLoad(): Boolean {
        // counter is nonzero after an IapOfferNone result and is zeroed on a success or a session
        // change. Callers hold the lock.
        if (timings.counter != 0L && loadState != LoadState.LoadingO7Ads) {
            loadJob?.cancel()
            loadJob = null
            loadState = LoadState.Idle
            return true
        }
        return false
    }

    /**
     * Callers may already hold the lock, which is allowed because synchronized is reentrant on the
     * same thread.
     */
    private fun finishLoading() {
        synchronized(this) {
            loadJob = null
            loadState = LoadState.Idle
            loadRequested = false
            pendingEvent = AdEvent.OnLoadStart
        }
    }

    internal fun startLoading(event: AdEvent = AdEvent.OnLoadStart) {
        scheduleLoad(event, force = false)
    }

    private fun scheduleLoad(
        event: AdEvent,
        force: Boolean,
    ) {
        // Each guard returns silently, so a blocked load is retried only by a later event such as
        // the config arriving, the network returning, a resume or a new session.
        if (loadCallback.get() == null) return
        if (adsConfig == null) return
        if (o7Ads == null) return
        if (!(connectivityObserver as ConnectivityMonitor).currentNetworkState().isConnected) return
        // For example, OnResume with an empty extraEvents is dropped here, while
        // OnNetworkAvailable always passes.
        if (event in autoLoadEvents || event in extraEvents) {
            val targetState = if (event == AdEvent.OnLoadFailed) LoadState.WaitingForRetry else LoadState.WaitingForDelay
            var capturedJob: Job? = null
            synchronized(this) {
                // Any wait or load already in progress absorbs the request, and so does an ad on
                // screen.
                if (loadState == LoadState.Idle && !showing) {
                    loadState = targetState
                    loadRequested = true
                    pendingEvent = event
                    // The job is created lazily and started after the lock is released, so loadJob
                    // already refers to it before its body runs.
                    capturedJob =
                        defaultScope.launch(start = CoroutineStart.LAZY) {
                            waitAndLoad(targetState, force)
                        }
                    loadJob = capturedJob
                }
            }
            capturedJob?.start()
        }
    }

    private suspend fun waitAndLoad(
        expectedState: LoadState,
        immediate: Boolean,
    ) {
        if (!immediate) {
            // First loads and retries use the same subclass delay, and only force skips it.
            delay(getDelayMillis().milliseconds)
        }
        val shouldRun =
            synchronized(this) {
                // The state check drops a job whose wait was superseded, because
                // cancelScheduledLoad and clearFailedLoad reset the state to Idle.
                if (loadState == expectedState) {
                    loadState = LoadState.LoadingO7Ads
                    true
                } else {
                    false
                }
            }
        if (!shouldRun) return
        val ads = o7Ads
        // presentAd runs outside the lock, so other calls can still take the lock while it
        // suspends.
        val result = if (ads != null) presentAd(ads, activity) else null
        when (result) {
            is IapOfferUnavailable -> {
                val shouldSignal =
                    synchronized(this) {
                        finishLoading()
                        timings.startMillis = currentTimeMillis()
                        timings.counter = 0L
                        loadCallback.get()
                    }
                shouldSignal?.onLoad?.invoke()
            }

            is IapOfferNone -> {
                val shouldSignal =
                    synchronized(this) {
                        finishLoading()
                        timings.counter = currentTimeMillis()
                        loadCallback.get()
                    }
                shouldSignal?.onFail?.invoke()
                startLoading(AdEvent.OnLoadFailed)
            }

            else -> {
                // Any other state, or a missing wrapper, ends the load without a callback.
                finishLoading()
            }
        }
    }

    /**
     * Blocks scheduleLoad and cancels any waiting load while an ad is on screen.
     */
    internal fun markAdAsShowing() {
        synchronized(this) {
            showing = true
            cancelScheduledLoad()
        }
    }

    internal fun adShown(
        adUnits: AdUnits?,
        adProviderId: String,
        metadata: Map<String, String>,
    ) {
        // Sets showing even when onShowing was not called.
        markAdAsShowing()
        val data = metadata.toMutableMap()
        // adProviderId overwrites any metadata entry with the same key, and the copy leaves the
        // caller's map unchanged.
        data["adProviderId"] = adProviderId
        // Ad units without a type are reported as full-screen.
        val adType = adUnits?.type?.id ?: "full-screen"
        FelisErrorReporting.reportBreadcrumbWithMetadata("$adType ad shown", data, BreadcrumbType.Manual)
        updateSession(session)
        showCallback.get()?.onShow?.invoke(adProviderId)
    }

    internal fun adDismissed(
        adProviderId: String,
        completed: Boolean,
    ) {
        // The dismissal time goes to endMillis and to the subclass hook before the caller's
        // callback runs.
        val now = currentTimeMillis()
        timings.endMillis = now
        onAdDismissTime(now)
        showCallback.get()?.onClose?.invoke(adProviderId, completed)
        onAdClosed(false)
    }

    internal fun adShowFailed(adProviderId: String) {
        showCallback.get()?.onFail?.invoke(adProviderId)
        onAdClosed(true)
    }

    /**
     * Hook that lets subclasses act on the dismissal time, and it does nothing by default.
     */
    protected open fun onAdDismissTime(timeMillis: Long) = Unit

    private fun onAdClosed(failed: Boolean) {
        val retry =
            synchronized(this) {
                // A loadRequested that is still set means a load was pending during the show, and
                // it then runs without delay. Otherwise a failed show or a ready ad asks for an
                // OnShowFinish load.
                showing = false
                loadRequested
            }
        if (retry) {
            scheduleLoad(AdEvent.OnLoadStart, force = true)
        } else if (failed || isAdReady()) {
            startLoading(AdEvent.OnShowFinish)
        }
    }

    /**
     * Decides whether a resume, a new session or a finished show starts a load.
     */
    protected abstract fun isAdReady(): Boolean

    /**
     * Wait in milliseconds before each load that is not forced.
     */
    protected abstract suspend fun getDelayMillis(): Long

    /**
     * Any positive value makes show refuse.
     */
    protected abstract val cooldownMillis: Long

    /**
     * waitAndLoad treats IapOfferUnavailable as loaded and IapOfferNone as failed, and any other
     * result ends the load quietly.
     */
    protected abstract suspend fun presentAd(
        wrapper: AdWrapper,
        activity: Activity,
    ): IapOfferState

    /**
     * Must report through the listener, because clearing showing and starting the next load depend
     * on its callbacks.
     */
    protected abstract fun showAdInActivity(
        wrapper: AdWrapper,
        activity: Activity,
        listener: AdShowListener,
    )

    /**
     * Called with the current session each time an ad is shown.
     */
    protected abstract fun updateSession(session: Session)

    override fun onPause(owner: LifecycleOwner) {
        synchronized(this) {
            // threshold holds the pause time for the timestamp shift in onResume.
            timings.threshold = currentTimeMillis()
            showingOnPause = showing
            // Waits are cancelled, and network callbacks stop until onResume adds the listener
            // back.
            cancelScheduledLoad()
            (connectivityObserver as ConnectivityMonitor).removeListener(this)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        val now = currentTimeMillis()
        // The shift runs only after a pause has been recorded since the last session change.
        if (timings.threshold > 0L) {
            timings.startMillis += timings.offsetFrom(timings.startMillis, now)
            timings.endMillis += timings.offsetFrom(timings.endMillis, now)
            timings.counter += timings.offsetFrom(timings.counter, now)
        }
        synchronized(this) {
            // An ad that was showing when the app was paused no longer blocks loading.
            if (showingOnPause) {
                showing = false
                showingOnPause = false
            }
        }
        // Same replay as in onSessionChanged, with OnResume as the fallback event.
        val pending = synchronized(this) { if (loadRequested) pendingEvent else null }
        if (pending != null) {
            startLoading(pending)
        } else if (isAdReady()) {
            startLoading(AdEvent.OnResume)
        }
        (connectivityObserver as ConnectivityMonitor).addListener(this)
    }

    /**
     * This manager is in the session observers only between onStart and onStop.
     */
    override fun onStart(owner: LifecycleOwner) {
        (session as SessionManager).observers.addSynchronized(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        (session as SessionManager).observers.removeSynchronized(this)
    }

    companion object {
        /**
         * Wall-clock time, so changing the device clock shifts every stored timing.
         */
        private fun currentTimeMillis(): Long = Calendar.getInstance().timeInMillis

        /**
         * Clamps now minus lastPause plus total to the range 0..total for a non-negative total.
         * For example, now 1400, lastPause 1500 and total 300 give 200, while now 1000 gives -200,
         * clamped to 0.
         */
        fun clampElapsed(
            now: Long,
            total: Long,
            lastPause: Long,
        ): Long {
            val adjusted = now - lastPause + total
            val atLeastZero = maxOf(adjusted, 0L)
            return minOf(atLeastZero, total)
        }
    }
}

/** Where a manager's load stands: idle, waiting before a first load or a retry, or loading. */
private enum class LoadState { Idle, WaitingForDelay, WaitingForRetry, LoadingO7Ads }
