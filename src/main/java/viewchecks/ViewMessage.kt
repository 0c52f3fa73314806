package viewchecks

import android.view.View

/**
 * The failure texts of the viewability checks that name only the view; the kind picks the check.
 */
class ViewMessage(private val view: View, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        4 -> "Check failed: view is not shown - $view"
        5 -> "Check failed: view has no window focus - $view"
        6 -> "Check failed: view is completely clipped - $view"
        7 -> "Check failed: view has no root view - $view"
        else -> "Check failed: view is outside of its root view - $view"
    }
}
