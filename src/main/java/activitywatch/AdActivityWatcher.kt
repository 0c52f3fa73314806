package activitywatch

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Watches the activity that shows an ad and runs [release] once that activity is destroyed for
 * good (not for a configuration change); written from its callers.
 */
class AdActivityWatcher(private val release: () -> Unit, @Suppress("UNUSED_PARAMETER") flags: Int) {
    var activity: Activity? = null
    var callbacks: Application.ActivityLifecycleCallbacks? = null

    fun watch(activity: Activity) {
        if (this.activity === activity) return
        callbacks?.let { this.activity?.application?.unregisterActivityLifecycleCallbacks(it) }
        this.activity = activity
        val watcher = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(a: Activity) {
                if (a !== this@AdActivityWatcher.activity) return
                a.application.unregisterActivityLifecycleCallbacks(this)
                this@AdActivityWatcher.activity = null
                callbacks = null
                if (!a.isChangingConfigurations) onRelease()
            }
            override fun onActivityCreated(a: Activity, state: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, state: Bundle) {}
        }
        callbacks = watcher
        activity.application.registerActivityLifecycleCallbacks(watcher)
    }

    fun onRelease() = release()
}
