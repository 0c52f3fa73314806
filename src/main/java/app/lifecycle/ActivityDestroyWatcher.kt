/*
 * Runs callback once when one given activity is destroyed, then unregisters itself from the
 * application's lifecycle callbacks. The activity is held only weakly, and the atomic destroyed
 * flag lets only one path fire: the check at construction or onActivityDestroyed.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class ActivityDestroyWatcher(
    activity: Activity,
    val callback: (Activity) -> Unit,
) : Application.ActivityLifecycleCallbacks {
    val application: Application = activity.application
    val activityRef: WeakReference<Activity> = WeakReference(activity)
    val destroyed: AtomicBoolean = AtomicBoolean(false)

    init {
        application.registerActivityLifecycleCallbacks(this)
        // Registering before this check means a destroy that happens in between is still caught by
        // onActivityDestroyed.
        if (activity.isDestroyed && destroyed.compareAndSet(false, true)) {
            unregister()
            callback.invoke(activity)
        }
    }

    fun unregister() {
        application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        // Callbacks arrive for every activity of the application; identity comparison skips all
        // others.
        if (activity !== activityRef.get()) {
            return
        }
        if (!destroyed.compareAndSet(false, true)) {
            return
        }
        unregister()
        callback(activity)
    }
}
