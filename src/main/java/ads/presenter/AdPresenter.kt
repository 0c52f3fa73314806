package ads.presenter

import android.app.Activity
import app.lifecycle.util.CallableExecutor
import java.lang.ref.WeakReference

/** Shows its ad in the activity it holds weakly, when a trigger arrives; [environment] gives the main-thread executor. */
class AdPresenter(val environment: Environment, private val show: (Activity) -> Unit) {
    var activityReference: WeakReference<Activity>? = null

    fun present(activity: Activity) = show(activity)

    class Environment(val mainExecutor: CallableExecutor)
}
