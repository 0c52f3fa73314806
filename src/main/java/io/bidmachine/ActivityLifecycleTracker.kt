/*
 * Records which Activity is current and queues an event task when an activity resumes or pauses.
 * Starting or resuming an activity stores it behind a WeakReference, so the holder never keeps it
 * alive. Resume dispatches task 12 and pause dispatches task 13. Any exception is swallowed, so no
 * failure escapes into the lifecycle callback.
 */
package io.bidmachine

import android.app.Activity
import android.app.Application
import android.os.Bundle
import appcontext.CurrentActivityHolder
import dispatch.TaskDispatcher
import events.ActivityEventTask
import java.lang.ref.WeakReference

class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Started only refreshes the reference and dispatches nothing.
     */
    override fun onActivityStarted(activity: Activity) {
        try {
            CurrentActivityHolder.contextRef = WeakReference(activity)
        } catch (e: Throwable) {
        }
    }

    override fun onActivityResumed(activity: Activity) {
        try {
            CurrentActivityHolder.contextRef = WeakReference(activity)
            // The reference is set before dispatching, so the task runs with this activity already
            // stored.
            TaskDispatcher.dispatch(ActivityEventTask(12))
        } catch (e: Throwable) {
        }
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            TaskDispatcher.dispatch(ActivityEventTask(13))
        } catch (e: Throwable) {
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
