package ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/**
 * The activity that hosts this view: the first found in its parents' contexts, then in its own.
 * Parents come first, as the view's own context may be a wrapper still pointing at an earlier host.
 */
fun View.findHostContext(): Context? {
    var parent = parent
    while (parent is View) {
        parent.context.findActivity()?.let { return it }
        parent = parent.parent
    }
    return context.findActivity()
}

private fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
