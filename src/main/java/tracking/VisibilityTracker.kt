package tracking

import android.view.View

/** Tracks a view's visibility while it is attached to a window; written from its caller. */
interface VisibilityTracker {
    fun attach(view: View)

    fun detach()
}
