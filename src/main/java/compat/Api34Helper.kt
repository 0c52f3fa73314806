package compat

import android.app.Activity
import androidx.annotation.RequiresApi

/** Activity calls that exist from API 34 on. */
@RequiresApi(34)
object Api34Helper {
    /** The activity opens with no transition: the splash suppresses its own only below API 34. */
    fun configure(activity: Activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0)
    }
}
