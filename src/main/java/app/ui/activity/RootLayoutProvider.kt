/*
 * Returns the RelativeLayout with id rootView from the activity that ActivityProvider supplies,
 * searching its view tree again on each get call.
 */
package app.ui.activity

import android.app.Activity
import android.widget.RelativeLayout
import inject.Factory

class RootLayoutProvider(
    private val activityProvider : ActivityProvider
) : Factory{
    override fun get(): Any {
        val activity = activityProvider.get() as Activity
        return activity.findViewById<RelativeLayout>(R.id.rootView)
    }
}
