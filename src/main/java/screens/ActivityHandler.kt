package screens

import android.app.Activity

/** Work to be done with an activity once it is at hand. */
fun interface ActivityHandler {
    fun handle(activity: Activity)
}
