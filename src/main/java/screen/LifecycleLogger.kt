package screen

import android.app.Activity
import android.util.Log
import kotlinx.coroutines.CoroutineScope

/** Logs an activity's screen events under the activity's class name. */
class LifecycleLogger(
    private val component: ScreenComponent,
    activity: Activity,
    scope: CoroutineScope,
) {
    private val tag = activity.javaClass.simpleName

    fun log(message: String) {
        Log.d(tag, message)
    }

    /** Orientation requests of the screen go through [setter] from now on. */
    fun onOrientationRequest(setter: (Int) -> Unit) {
        component.orientationSetter = setter
    }
}
