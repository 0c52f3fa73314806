package core

import android.graphics.Rect
import android.view.View

/** View geometry helpers of the viewability checks. */
object ViewUtils {
    /** The content view of the window that holds [view], else its topmost ancestor; null when it has none. */
    fun findRootView(view: View): View? {
        val top = view.rootView ?: return null
        return top.findViewById(android.R.id.content) ?: top
    }

    /** The view's bounds on screen, clipped or not. */
    fun globalBounds(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }
}
