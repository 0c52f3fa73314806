package registry

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import screen.ScreenComponents

/**
 * Runs on the UI thread. Kind 1 drops the activity's entry from the store once the activity is
 * destroyed, so the store keeps no dead activity.
 */
class ActivityStoreTask(
    private val kind: Int,
    private val activity: ComponentActivity,
    private val store: ScreenComponents.Store,
) : Runnable {
    override fun run() {
        if (kind == 1) {
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    store.instances.remove(activity)
                }
            })
        }
    }
}
