package app.ads.state

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/** The context that a dialog opened from a view is shown in: the view's activity (unwrapped), else its root's context. */
object DialogContextFinder {
    @JvmStatic
    fun findDialogContext(context: Context, view: View): Context {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return view.rootView.context
    }
}
