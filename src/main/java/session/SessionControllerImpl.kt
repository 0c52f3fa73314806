package session

import android.os.SystemClock
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.SessionImpl
import java.util.UUID

/**
 * Keeps the app session: a new one begins when the app comes back after more than
 * [timeoutMillis] away, and the listeners hear of it.
 */
class SessionControllerImpl(private val timeoutMillis: Long = 30 * 60 * 1000L) {

    fun interface Listener {
        fun onSessionStarted(sessionId: String)
    }

    val listeners = ArrayList<Listener>()

    /** This session as scenes see it: the one scene tracker that ad controllers and screens share. */
    val scenes: Session by lazy { SessionImpl(this) }

    @Volatile
    var sessionId: String? = null
        private set
    private var leftAt = 0L
    @Volatile
    private var paused = false

    /** The app is in the background. */
    fun isPaused(): Boolean = paused

    fun setScene(scene: Session.Scene) {
        scenes.scene = scene
    }

    fun onForeground() {
        paused = false
        val now = SystemClock.elapsedRealtime()
        if (sessionId != null && now - leftAt <= timeoutMillis) return
        val id = UUID.randomUUID().toString()
        sessionId = id
        synchronized(listeners) { ArrayList(listeners) }.forEach { it.onSessionStarted(id) }
    }

    fun onBackground() {
        paused = true
        leftAt = SystemClock.elapsedRealtime()
    }
}
