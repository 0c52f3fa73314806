package app.session

import android.content.SharedPreferences
import androidx.core.content.edit
import session.SessionControllerImpl

/** Hears of each new session. */
interface SessionListener {
    fun onSessionChanged()
}

/** Numbers the sessions: 1 for the install's first, one more for each new one. */
interface Clock {
    fun currentSessionId(): Long
}

/** A source of sessions that listeners hear of. */
interface SessionSource

/** The app's session, as ad managers hold it. */
interface Session

/**
 * Counts the sessions that [SessionControllerImpl] starts, keeping the count in [prefs] across
 * launches, and tells the [observers] of each new one. Its scenes are the controller's shared ones.
 */
class SessionManager(controller: SessionControllerImpl, private val prefs: SharedPreferences) : Session, SessionSource, Clock,
    com.ixtenix.felis.core.session.Session by controller.scenes {
    val observers = ArrayList<SessionListener>()

    init {
        synchronized(controller.listeners) { controller.listeners.add(SessionControllerImpl.Listener { onSessionStarted() }) }
        // A session that began before this manager was built is counted now.
        if (controller.sessionId != null) onSessionStarted()
    }

    override fun currentSessionId(): Long = prefs.getLong(KEY, 0L)

    private fun onSessionStarted() {
        prefs.edit { putLong(KEY, currentSessionId() + 1) }
        synchronized(observers) { ArrayList(observers) }.forEach { it.onSessionChanged() }
    }

    private companion object {
        const val KEY = "SessionManager.sessionId"
    }
}
