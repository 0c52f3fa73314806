package ads.banner.layout

import activitywatch.LoudnessHolder
import android.animation.AnimatorSet
import android.view.View
import android.view.ViewParent
import channels.ChannelSink
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate
import composeview.HostView
import configwatch.ConfigWatcher
import detach.DetachHandler
import kotlinx.coroutines.Job
import popup.CascadingPopup
import popup.StandardPopup
import tracking.VisibilityTracker
import viewutil.findActivity

/** Attach-state listener whose action is selected by [kind]. */
class AttachStateListener(val target: Any?, val kind: Int) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        // The kind selects the target type, and a mismatch throws on the cast. Kinds 1 and 2 act
        // only on detach.
        when (kind) {
            0 -> {
                // The holder watches only when findActivity returns an activity.
                val activity = findActivity(view)
                if (activity != null) {
                    (target as LoudnessHolder).watch(activity)
                }
            }
            1, 2 -> {}
            3 -> (target as AnimatorSet).start()
            4 -> (target as ChannelSink).offer(true)
            5 -> {
                val ad = target as com.smaato.sdk.video.ad.a_2
                val delegate: SmaatoSdkViewDelegate = ad.a
                val skipInterval = ad.d.skipInterval()
                delegate.onVideoViewAttached(ad.c, skipInterval)
            }
            6 -> (target as VisibilityTracker).attach(view)
            7 -> {
                val context = view.context
                val watcher = target as ConfigWatcher
                // The registered flag keeps the callbacks from being registered twice with the
                // application context. Detach with kind 7 undoes the registration.
                if (!watcher.registered) {
                    context.applicationContext.registerComponentCallbacks(watcher.callbacks)
                    watcher.registered = true
                }
            }
            else -> {}
        }
    }

    @Suppress("DEPRECATION")
    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {}
            1 -> {
                // HostView is disposed on detach unless some ancestor View has a true Boolean tag
                // under this key.
                val host = target as HostView
                val parent: ViewParent? = host.parent
                var pooled = false
                // Look for an ancestor tagged as a pooling container.
                for (ancestor in generateSequence(parent) { it.parent }) {
                    if (ancestor !is View) {
                        continue
                    }
                    // A missing or non-Boolean tag does not count as pooled.
                    val tag = ancestor.getTag(2131362638)
                    val flag = tag as? Boolean
                    if (flag != null && flag) {
                        pooled = true
                        break
                    }
                }
                if (!pooled) {
                    host.dispose()
                }
            }
            2 -> {
                // This listener is one-shot: it removes itself, then cancels the job.
                view.removeOnAttachStateChangeListener(this)
                (target as Job).cancel()
            }
            3 -> (target as AnimatorSet).cancel()
            4 -> (target as ChannelSink).offer(false)
            5 -> {
                // This listener is one-shot: it removes itself before notifying the delegate.
                view.removeOnAttachStateChangeListener(this)
                (target as com.smaato.sdk.video.ad.a_2).a.onVideoViewDetached()
            }
            6 -> (target as VisibilityTracker).detach()
            7 -> {
                val context = view.context
                val watcher = target as ConfigWatcher
                if (watcher.registered) {
                    context.applicationContext.unregisterComponentCallbacks(watcher.callbacks)
                    watcher.registered = false
                }
            }
            8 -> {
                val popup = target as CascadingPopup
                val observer = popup.treeObserver
                if (observer != null) {
                    // A dead ViewTreeObserver throws on use, so the view's current observer
                    // replaces it before the layout listener is removed.
                    if (!observer.isAlive) {
                        popup.treeObserver = view.viewTreeObserver
                    }
                    popup.treeObserver!!.removeGlobalOnLayoutListener(popup.globalLayoutListener)
                }
                view.removeOnAttachStateChangeListener(this)
            }
            // This does the same as kind 8, but for StandardPopup.
            9 -> {
                val popup = target as StandardPopup
                val observer = popup.treeObserver
                if (observer != null) {
                    if (!observer.isAlive) {
                        popup.treeObserver = view.viewTreeObserver
                    }
                    popup.treeObserver!!.removeGlobalOnLayoutListener(popup.globalLayoutListener)
                }
                view.removeOnAttachStateChangeListener(this)
            }
            else -> {
                view.removeOnAttachStateChangeListener(this)
                DetachHandler.onDetached(target as DetachHandler)
            }
        }
    }
}
