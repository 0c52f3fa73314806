/*
 * Sends a heartbeat when the current session id is newer than the last one recorded in
 * preferences. startJob launches one coroutine at a time: it runs the check, sends the heartbeat,
 * records the current id and then clears its own fields. onSessionChanged cancels a pending job
 * launched for an earlier session before calling startJob. The lock on this instance guards
 * lastTriggerTime and timeoutJob, and nothing starts while started is false.
 */
package app.heartbeat

import app.inject.LazyProvider
import app.session.Clock
import app.session.SessionListener
import app.session.SessionSource
import app.uid.UidManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class HeartbeatTracker(
    private val session: SessionSource,
    private val uidRetriever: UidManager,
    val request: HeartbeatRequest,
    val repository: HeartbeatStorage,
    private val scope: LazyProvider<CoroutineScope>
) : TrackerObserver, SessionListener, app.controller.AppController {

    var started = false

    var timeoutJob: Job? = null

    var lastTriggerTime: Long? = null


    override fun onSessionChanged() {
        synchronized(this) {
            // lastTriggerTime holds the session id the pending job was launched for, so a job left
            // from an older session is cancelled and the new session gets its own check.
            if (lastTriggerTime != null && lastTriggerTime != (session as Clock).currentSessionId()) {
                timeoutJob?.let {
                    it.cancel()
                    timeoutJob = null
                }
            }
        }
        startJob()
    }

    fun startJob() {
        if (!started) return
        synchronized(this) {
            if (timeoutJob != null) {
                return
            }
            lastTriggerTime = (session as Clock).currentSessionId()
            timeoutJob = scope.get().launch {
                if (shouldTrigger()) {
                    request.sendHeartbeat()
                    // A job cancelled during the send does not record the session id.
                    if (isActive) {
                        val sessionId = (session as Clock).currentSessionId()
                        withContext(repository.storageDispatcher) {
                            with(repository.sharedPreferences.get().edit()) {
                                putLong("HeartbeatRepository.lastSessionId", sessionId)
                                apply()
                            }
                        }
                    }
                }

                // After a cancel, onSessionChanged has already cleared timeoutJob itself.
                if (isActive) {
                    synchronized(this@HeartbeatTracker) {
                        lastTriggerTime = null
                        timeoutJob = null
                    }
                }
            }
        }
    }

    private suspend fun shouldTrigger(): Boolean {
        val lastSessionId = withContext(repository.storageDispatcher) {
            val preferences = repository.sharedPreferences.get()
            if (preferences.contains("HeartbeatRepository.lastSessionId")) {
                preferences.getLong("HeartbeatRepository.lastSessionId", 0L)
            } else {
                null
            }
        }
        // For example, a stored 4 with a current 5 gives true, while a stored 5 with a current 5
        // gives false.
        return if (lastSessionId == null || lastSessionId < (session as Clock).currentSessionId()) {
            true
        } else {
            false
        }
    }
}
