package componentholder

import android.app.Activity
import java.util.concurrent.ConcurrentHashMap

/** The components that screens build for an activity, one per activity; each screen drops its entry when the activity is destroyed. */
class ComponentHolder {
    val components = ConcurrentHashMap<Activity, ComponentReference>()

    companion object {
        @JvmField
        val instance = ComponentHolder()
    }
}
