package app.plugins

import android.app.Activity

/** An optional part that MainActivity finds among the bundled implementations and loads with itself. */
interface Plugin {
    fun load(activity: Activity)
}
