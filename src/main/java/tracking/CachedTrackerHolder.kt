package tracking

import analytics.AnalyticsImpl
import analytics.events2.AnalyticsEvent
import android.content.SharedPreferences
import app.cache.ApplicationState
import androidx.core.content.edit
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import session.SessionControllerImpl

/**
 * Counts the app's sessions in [storage] and tracks each new one with its number, the app version
 * and whether the install is fresh.
 */
class CachedTrackerHolder(
    private val sessionController: SessionControllerImpl,
    private val analytics: AnalyticsImpl,
    private val applicationState: ApplicationState,
    private val storage: Lazy<SharedPreferences>,
    private val scope: Lazy<CoroutineScope>
) : SessionControllerImpl.Listener {

    fun start() {
        synchronized(sessionController.listeners) { sessionController.listeners.add(this) }
    }

    override fun onSessionStarted(sessionId: String) {
        scope.get().launch {
            val prefs = storage.get()
            val count = prefs.getLong(KEY_SESSIONS, 0L) + 1
            prefs.edit { putLong(KEY_SESSIONS, count) }
            analytics.track(
                AnalyticsEvent(
                    "session", "start", data = sessionId, param1 = applicationState.getAppVersion(),
                    param2 = applicationState.isFreshInstall().toString(), param3 = count
                )
            )
        }
    }

    private companion object {
        const val KEY_SESSIONS = "sessionCount"
    }
}
