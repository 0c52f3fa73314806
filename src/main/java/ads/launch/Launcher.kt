package ads.launch

import android.app.Activity

/**
 * The action of a test tool entry, run on the activity that shows the tool.
 */
fun interface Launcher {
    fun launch(activity: Activity)
}
