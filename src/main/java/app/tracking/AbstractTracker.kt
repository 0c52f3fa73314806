/*
 * Base for analytics trackers that start, stop and record events in step with user consent.
 * Loading sets up the concrete tracker, subscribes to consent changes and tries a start. Consent
 * turning on retries that start, and turning off stops the tracker. Each start, stop and event
 * send runs as a coroutine in scope under one mutex, so none of them overlap. The lateinit fields
 * must be assigned before load or onEvent is called.
 */
package app.tracking

import android.content.Context
import app.analytics.AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import config2.ComplianceChecker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import startup.Loadable

abstract class AbstractTracker : Loadable<Context> {

    open val trackerName: String?
        get() = null

    private var started = false

    private val mutex = Mutex()

    internal lateinit var context: Context

    internal lateinit var compliance: ComplianceChecker
    internal lateinit var defaultDispatcher: CoroutineDispatcher
    internal lateinit var scope: CoroutineScope
    private val trackerIds by lazy { getTrackerIds().toTypedArray() }
    private val externalTrackerId by lazy { getExternalTrackerId().id }
    private val consentListener: (Boolean) -> Unit = { consent: Boolean ->
        if (consent) {
            launchEnabledCheck()
        } else {
            scope.launch {
                mutex.withLock {
                    stopTracker()
                }
            }
        }
    }

    abstract fun getTrackerIds(): List<String>

    abstract fun getExternalTrackerId(): ExternalTrackerId

    abstract fun initTracker(context: Context)

    abstract fun trackEvent(event: AnalyticsEvent)

    abstract fun isEnabled(): Boolean

    abstract suspend fun startTracker()

    abstract suspend fun stopTracker()

    fun onEvent(event: AnalyticsEvent) {
        // Events are dropped, not queued, while the tracker is disabled or when their type is not
        // in getTrackerIds(), which is called again for every event.
        if (isEnabled() && getTrackerIds().contains(event.type)) {
            scope.launch {
                mutex.withLock {
                    trackEvent(event)
                }
            }
        }
    }

    /**
     * By default this runs on defaultDispatcher, marks started and always approves, and subclasses
     * can override it to decide whether a start may happen.
     */
    open suspend fun isEnabledOnce(): Boolean = withContext(defaultDispatcher) {
        started = true
        true
    }

    private fun launchEnabledCheck() {
        scope.launch {
            mutex.withLock {
                // This is checked inside the lock, so a start already made by an earlier check is
                // not repeated.
                if (isEnabled()) {
                    return@launch
                }
                if (isEnabledOnce()) {
                    getExternalTrackerId().toString()
                    startTracker()
                }
            }
        }
    }

    override fun load(arg: Context) {
        initTracker(arg)
        // The listener is registered before the first check, so a consent change during loading
        // still triggers a start or a stop.
        compliance.addListener(consentListener)
        getExternalTrackerId().toString()
        launchEnabledCheck()
    }
}
