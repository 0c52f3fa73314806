/*
 * Bridges engine notification calls to local reminders and analytics: it registers itself as a
 * lifecycle observer of the given activity during construction and forwards reminder set and clear
 * requests to LocalNotifications on singleScope. On each resume it reads the shared
 * NotificationExtras bundle, reports a click event if the app was launched from a notification,
 * and then clears the bundle.
 */
package notifications

import app.analytics.Analytics
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.engine.notifications.NotificationBinding
import app.analytics2.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import localnotifications.LocalNotifications

class NotificationBinder(
    activity: FragmentActivity,
    val analytics: Analytics,
    val localNotifications: LocalNotifications,
    val singleScope: CoroutineScope,
) : NotificationBinding,
    DefaultLifecycleObserver {

    /**
     * Returns at once; the JSON is handed to LocalNotifications inside a coroutine launched on
     * singleScope, so the work finishes after this call returns.
     */
    override fun setReminders(jsonString: String) {
        singleScope.launch {
            localNotifications.setReminders(jsonString)
        }
    }

    override fun clearReminders() {
        singleScope.launch {
            localNotifications.clearReminders()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        singleScope.launch {
            // Read once: cleared so a later resume does not report the same launch again.
            resolveIntentExtras(NotificationExtras.extras)
            NotificationExtras.extras = null
        }
    }

    // Reports a notification click when the app was launched from a notification.
    private fun resolveIntentExtras(bundle: Bundle?) {
        // A missing key reads as 0L, so only a stored nonzero long counts as a notification
        // launch.
        if (bundle != null && bundle.getLong("appLaunchedViaNotification", 0L) != 0L) {
            // Calling toString on a null String? gives the text "null", so a missing altId is sent
            // as "null" rather than failing.
            val altId = bundle.getString("altId").toString()
            analytics.enqueueEvent(AnalyticsEvent("notification", "click", param1 = altId))
        }
    }

    /**
     * Registration runs in init, so this binder gets the activity's resume callbacks from
     * construction onward.
     */
    init {
        activity.lifecycle.addObserver(this)
    }
}
