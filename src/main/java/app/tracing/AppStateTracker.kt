/*
 * Publishes the app's current and previous state, and how long the process, the activity and the
 * current state have lasted, as error-reporting metadata in one group. trackAppState first sorts
 * the incoming event. Interstitial and rewarded show or close events set or clear customAppState
 * and return. Activity creation and app loading record start timestamps. The event that remains
 * gives the state string, with the custom state appended for paused or stopped. On a change of
 * state, the old state and its duration are written and the new one starts at "0s". A coroutine
 * then refreshes the durations every five seconds until the next change cancels it. The timestamps
 * are volatile because that coroutine reads them off the caller's thread.
 */
package app.tracing

import android.os.SystemClock
import app.buildinfo.AppInfoProvider
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

internal class AppStateTracker(private val environmentInfo: AppInfoProvider, private val defaultScope: CoroutineScope) : EventDispatcher {
    companion object {
        private const val METADATA_GROUP = "O7"
        private const val METADATA_KEY_CURRENT_APP_STATE = "currentAppState"
        private const val METADATA_KEY_CURRENT_APP_STATE_DURATION = "currentAppStateDuration"
        private const val METADATA_KEY_PREVIOUS_APP_STATE = "previousAppState"
        private const val METADATA_KEY_PREVIOUS_APP_STATE_DURATION = "previousAppStateDuration"
        private const val METADATA_KEY_PROCESS_DURATION = "processDuration"
        private const val METADATA_KEY_ACTIVITY_DURATION = "activityDuration"
        private const val METADATA_KEY_IS_FIRST_LAUNCH = "isFirstLaunch"
        private val APP_STATE_DURATION_UPDATE_INTERVAL = 5.seconds
    }

    /**
     * Holds the value of the last interstitial or rewarded show event. While it is non-null,
     * trackAppState takes the first branch and paused or stopped states get this value appended.
     */
    private var customAppState: String? = null
    /**
     * The last state string published. An incoming state equal to it is ignored, so repeated
     * events keep the running timer.
     */
    private var lastAppState: String? = null
    /**
     * At most one refresher runs at a time: it is cancelled and replaced on every state change.
     */
    private var pendingDurationJob: Job? = null

    @Volatile
    private var appStateStartTimestamp: Long? = null

    @Volatile
    private var processStartTimestamp: Long? = null

    @Volatile
    private var activityStartTimestamp: Long? = null

    private fun timestampToDurationStr(fromElapsedTimeMillis: Long): String {
        val nowMs = SystemClock.elapsedRealtime()
        // Adding 500 ms before truncating to whole seconds rounds to the nearest second: 1499 ms
        // becomes 1999, giving "1s", while 1500 ms becomes 2000, giving "2s".
        val durationSeconds = (nowMs - fromElapsedTimeMillis + 500).milliseconds.toInt(DurationUnit.SECONDS)
        return "${durationSeconds}s"
    }

    override fun trackAppState(event: AdEventType) {
        val finalEvent = if (customAppState != null) {
            when (event) {
                AdEventType.INTERSTITIAL_SHOW, AdEventType.REWARDED_SHOW -> {
                    // Set current custom state
                    customAppState = event.value
                    return
                }
                AdEventType.INTERSTITIAL_CLOSED, AdEventType.REWARDED_CLOSED -> {
                    // Reset custom state
                    customAppState = null
                    return
                }
                // Records when the activity began and publishes its duration right away, which is
                // "0s" since the timestamp was just taken; no state change follows.
                AdEventType.ACTIVITY_CREATED -> {
                    activityStartTimestamp = SystemClock.elapsedRealtime()
                    FelisErrorReporting.addMetadata(METADATA_GROUP, METADATA_KEY_ACTIVITY_DURATION, timestampToDurationStr(activityStartTimestamp!!))
                    return
                }
                AdEventType.ACTIVITY_STARTED -> AdEventType.ACTIVITY_PAUSED
                AdEventType.APP_LOADING -> {
                    processStartTimestamp = SystemClock.elapsedRealtime()
                    FelisErrorReporting.addMetadata(METADATA_GROUP, METADATA_KEY_PROCESS_DURATION, timestampToDurationStr(processStartTimestamp!!))
                    // The first-launch flag is read on the provider's dispatcher only when it is
                    // not already cached, and it is written later than the metadata below;
                    // APP_LOADING then also continues on as an ordinary state.
                    defaultScope.launch {
                        val info = environmentInfo
                        val isFirstLaunch = info.firstLaunch ?: withContext(info.dispatcher) { info.readFirstLaunch() }
                        FelisErrorReporting.addMetadata(METADATA_GROUP, METADATA_KEY_IS_FIRST_LAUNCH, isFirstLaunch)
                    }
                    event
                }
                else -> event
            }
        } else {
            when (event) {
                AdEventType.INTERSTITIAL_SHOW, AdEventType.REWARDED_SHOW -> {
                    // Set current custom state
                    customAppState = event.value
                    return
                }
                // Without an active custom state there is nothing to clear, so close events change
                // nothing.
                AdEventType.INTERSTITIAL_CLOSED, AdEventType.REWARDED_CLOSED -> {
                    // Ignore
                    return
                }
                AdEventType.ACTIVITY_CREATED -> {
                    activityStartTimestamp = SystemClock.elapsedRealtime()
                    FelisErrorReporting.addMetadata(METADATA_GROUP, METADATA_KEY_ACTIVITY_DURATION, timestampToDurationStr(activityStartTimestamp!!))
                    return
                }
                AdEventType.APP_LOADING -> {
                    processStartTimestamp = SystemClock.elapsedRealtime()
                    FelisErrorReporting.addMetadata(METADATA_GROUP, METADATA_KEY_PROCESS_DURATION, timestampToDurationStr(processStartTimestamp!!))
                    defaultScope.launch {
                        val info = environmentInfo
                        val isFirstLaunch = info.firstLaunch ?: withContext(info.dispatcher) { info.readFirstLaunch() }
                        FelisErrorReporting.addMetadata(METADATA_GROUP, METADATA_KEY_IS_FIRST_LAUNCH, isFirstLaunch)
                    }
                    event
                }
                else -> event
            }
        }

        var appState = finalEvent.value

        if (customAppState != null && (finalEvent == AdEventType.ACTIVITY_PAUSED || finalEvent == AdEventType.ACTIVITY_STOPPED)) {
            // Watch for combination of custom state and events that represent the standard app state
            appState += customAppState!!
        }

        // Only a different state string resets tracking; equal consecutive states leave the start
        // time and job as they are.
        if (appState != lastAppState) {
            // Update tracking

            // Cancel previous job and potentially report previous duration
            pendingDurationJob?.cancel()
            pendingDurationJob = null
            val previousStartTimestamp = appStateStartTimestamp
            // Null only before the first state was ever recorded, so the first change reports no
            // previous state.
            if (previousStartTimestamp != null) {
                // Use end duration as the previous state duration
                val previousAppState = lastAppState!!
                val previousDuration = timestampToDurationStr(previousStartTimestamp)
                FelisErrorReporting.addMetadata(METADATA_GROUP, METADATA_KEY_PREVIOUS_APP_STATE, previousAppState)
                FelisErrorReporting.addMetadata(
                    METADATA_GROUP,
                    METADATA_KEY_PREVIOUS_APP_STATE_DURATION,
                    previousDuration,
                )
            }

            // Remember new state start, update current state and duration
            lastAppState = appState
            appStateStartTimestamp = SystemClock.elapsedRealtime()
            FelisErrorReporting.addMetadata(METADATA_GROUP, METADATA_KEY_CURRENT_APP_STATE, appState)
            FelisErrorReporting.addMetadata(METADATA_GROUP, METADATA_KEY_CURRENT_APP_STATE_DURATION, "0s")

            // Start coroutine that will update the duration periodically
            pendingDurationJob = defaultScope.launch {
                // delay is the cancellation point, so a cancelled job stops at its next wait
                // without writing stale durations.
                while (isActive) {
                    delay(APP_STATE_DURATION_UPDATE_INTERVAL)

                    // Process and activity durations are refreshed only inside this loop, so they
                    // advance only while a state timer is running.
                    appStateStartTimestamp?.let {
                        FelisErrorReporting.addMetadata(METADATA_GROUP, METADATA_KEY_CURRENT_APP_STATE_DURATION, timestampToDurationStr(it))
                        processStartTimestamp?.let { processDurationStartMs ->
                            FelisErrorReporting.addMetadata(METADATA_GROUP, METADATA_KEY_PROCESS_DURATION, timestampToDurationStr(processDurationStartMs))
                        }
                        activityStartTimestamp?.let { activityDurationStartMs ->
                            FelisErrorReporting.addMetadata(METADATA_GROUP, METADATA_KEY_ACTIVITY_DURATION, timestampToDurationStr(activityDurationStartMs))
                        }
                    }
                }
            }
        }
    }
}
