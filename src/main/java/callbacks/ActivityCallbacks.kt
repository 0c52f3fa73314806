package callbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle
import session.SessionControllerImpl

/**
 * Counts the started activities and tells the session when the app comes to front or leaves.
 */
class ActivityCallbacks(private val session: SessionControllerImpl) : Application.ActivityLifecycleCallbacks {
    private var started = 0

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) session.onForeground()
    }

    override fun onActivityStopped(activity: Activity) {
        if (--started == 0) session.onBackground()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
