package app.util6

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/**
 * Walks up from [view] looking for the host [Activity], resolving any `ContextWrapper` layers.
 * Returns `null` if no live activity can be found.
 */
fun findActivity(view: View): Activity? {
    var current: View? = view
    while (current != null) {
        var ctx: Context? = current.context
        while (ctx != null) {
            if (ctx is Activity) {
                // A destroyed or finishing activity ends the search in this view's context chain,
                // but parent views are still checked.
                if (!ctx.isDestroyed && !ctx.isFinishing) {
                    return ctx
                }
                break
            }
            if (ctx is ContextWrapper) {
                ctx = ctx.baseContext
                continue
            }
            break
        }
        // The walk ends at the first parent that is not a View.
        current = current.parent as? View
    }
    return null
}
