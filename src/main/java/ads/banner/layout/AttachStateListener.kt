/*
 * Lets one View.OnAttachStateChangeListener class serve several targets, with the integer kind
 * choosing what attach and detach do to the target object. Most kinds pair an attach action with
 * its inverse on detach, so a view that is attached and detached repeatedly keeps starting and
 * stopping the same target.
 */
package ads.banner.layout

import activitywatch.AdActivityWatcher
import android.animation.AnimatorSet
import android.view.View
import app.util6.findActivity
import configwatch.ConfigWatcher
import detach.DetachHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import tracking.VisibilityTracker

/** Attach-state listener whose action is selected by [kind]. */
class AttachStateListener(val target: Any?, val kind: Int) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        // The kind selects the target type, and a mismatch throws on the cast. Kind 2 acts only on
        // detach.
        when (kind) {
            0 -> {
                // When no Activity can be found from the view, the watcher is not started for this
                // attach.
                val activity = findActivity(view)
                if (activity != null) {
                    (target as AdActivityWatcher).watch(activity)
                }
            }
            2 -> {}
            3 -> (target as AnimatorSet).start()
            // trySend does not suspend, so if the channel cannot take the value at this moment,
            // the true or false notice is dropped rather than queued.
            4 -> (target as SendChannel<Boolean>).trySend(true)
            6 -> (target as VisibilityTracker).attach(view)
            7 -> {
                val context = view.context
                val watcher = target as ConfigWatcher
                // The registered flag stops a second attach without a detach from registering the
                // callbacks twice. Detach unregisters only while the flag is set.
                if (!watcher.registered) {
                    context.applicationContext.registerComponentCallbacks(watcher.callbacks)
                    watcher.registered = true
                }
            }
            else -> {}
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {}
            2 -> {
                // Removing the listener before cancelling makes kind 2 act once per listener, even
                // if the view is attached and detached again.
                view.removeOnAttachStateChangeListener(this)
                (target as Job).cancel()
            }
            3 -> (target as AnimatorSet).cancel()
            4 -> (target as SendChannel<Boolean>).trySend(false)
            6 -> (target as VisibilityTracker).detach()
            7 -> {
                val context = view.context
                val watcher = target as ConfigWatcher
                if (watcher.registered) {
                    context.applicationContext.unregisterComponentCallbacks(watcher.callbacks)
                    watcher.registered = false
                }
            }
            else -> {
                view.removeOnAttachStateChangeListener(this)
                (target as DetachHandler).onDetached()
            }
        }
    }
}
