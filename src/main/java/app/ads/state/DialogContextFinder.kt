package app.ads.state

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/** The context that a dialog opened from a view is shown in: the view's activity (unwrapped), else its root's context. */
object DialogContextFinder {
    @JvmStatic
    fun findDialogContext(context: Context, view: View): Context {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return view.rootView.context
    }
}
