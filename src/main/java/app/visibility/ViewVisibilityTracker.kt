/*
 * Reports visibility changes of one view to a listener, fed by two trackers: a pre-draw tracker
 * built only when a ViewTarget is given, and a VisibilityTracker built from the params. Both call
 * notifyVisibility, which forwards a report only after startTracking has run and only when the
 * state flips. startTracking registers each tracker's pre-draw listener on the view's tree
 * observer and holds the view weakly; release stops the trackers, including the pre-draw tracker's
 * nested ones, and clears their view references.
 */
package app.visibility

import android.view.View
import app.predraw.PreDrawTracker
import app.target.ViewTarget
import app.tracking.DefaultViewTracker
import app.viewability.VisibilityParams
import app.viewability.VisibilityTracker
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal class ViewVisibilityTracker(
    view: ViewTarget?,
    visibilityParams: VisibilityParams,
    private val listener: ViewabilityListener
) {

    private val preDrawTracker = view?.run {
        PreDrawTracker(this, this@ViewVisibilityTracker::notifyVisibility)
    }
    private val visibilityTracker = VisibilityTracker(visibilityParams) { notifyVisibility(isVisible = it) }

    private val attached = AtomicBoolean()
    private val visible  = AtomicBoolean()

    fun release() {
        preDrawTracker?.let { tracker ->
            tracker.stop()
            tracker.viewReference?.clear()
            tracker.viewReference = null
            for (item in tracker.trackers) {
                val viewTracker = item as DefaultViewTracker
                viewTracker.stop()
                viewTracker.viewReference?.clear()
                viewTracker.viewReference = null
            }
        }
        visibilityTracker.stop()
        visibilityTracker.viewReference?.clear()
        visibilityTracker.viewReference = null
    }

    fun notifyVisibility(isVisible: Boolean) {
        // compareAndSet(!isVisible, isVisible) succeeds only on a real change, so two true reports
        // in a row notify once; reports before attach are dropped without updating visible.
        if (attached.get() && visible.compareAndSet(!isVisible, isVisible)) {
            listener.onVisibilityChanged(isVisible)
        }
    }

    fun startTracking(view: View) {
        attached.set(true)
        val tracker = preDrawTracker
        // Pre-draw tracking starts only once and only when there is something to track
        if (tracker != null && tracker.entries.isNotEmpty() && tracker.started.compareAndSet(false, true)) {
            synchronized(tracker.lock) {
                tracker.logger.debug { "Start pre-draw tracking: $view" }
                tracker.viewReference = WeakReference(view)
                val observer = view.viewTreeObserver
                if (observer != null && observer.isAlive) {
                    observer.addOnPreDrawListener(tracker.onPreDrawListener)
                }
            }
        }
        // The visibility tracker has its own started flag, so a repeated startTracking call
        // returns here without adding a second listener.
        if (!visibilityTracker.started.compareAndSet(false, true)) {
            return
        }
        synchronized(visibilityTracker.lock) {
            visibilityTracker.logger.debug { "Start visibility tracking: $view" }
            visibilityTracker.viewReference = WeakReference(view)
            val observer = view.viewTreeObserver
            if (observer != null && observer.isAlive) {
                observer.addOnPreDrawListener(visibilityTracker.onPreDrawListener)
            }
        }
    }

}
