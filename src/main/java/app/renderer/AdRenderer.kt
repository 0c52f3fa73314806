package app.renderer

import android.app.Activity
import android.view.View

/** Renders one ad: load its content, show it (a view to place, or null when it runs fullscreen), release it. */
interface AdRenderer {
    fun load(activity: Activity, htmlContent: String)

    fun show(activity: Activity): View?

    fun release()
}
