/*
 * Supplies the current activity's root RelativeLayout, looked up by rlRootLayout. The casts throw
 * if the provider gives a non-Activity or the view is missing.
 */
package app.di.provider

import android.app.Activity
import android.widget.RelativeLayout
import app.ui.activity.ActivityProvider
import com.ixtenix.felis.R

class ActivityRootLayoutProvider(
    private val activityProvider: ActivityProvider
) : inject.Provider2 {
    override fun get(): Any {
        val activity = activityProvider.get() as Activity
        return activity.findViewById<RelativeLayout>(R.id.rlRootLayout) as Any
    }
}
