package screen

import android.app.Activity

/** The state that one activity's screen keeps: what sets its requested orientation. */
class ScreenComponent(val activity: Activity) {
    var orientationSetter: ((Int) -> Unit)? = null
}
