package uid

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.uid.UidRepository
import app.uid.loadUid
import kotlinx.coroutines.launch

/**
 * Loads the uid once, when the first activity of the process is created (some sources need an
 * activity), then unregisters itself.
 */
class UidActivityLifecycleCallbacks(
    private val repository: UidRepository,
    private val application: Application
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        application.unregisterActivityLifecycleCallbacks(this)
        repository.scope.launch { loadUid(repository, activity) }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
