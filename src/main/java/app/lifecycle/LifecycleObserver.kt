package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.navigation.ActivityResultListener
import app.navigation.BooleanCallback
import app.navigation2.NavigationHost
import app.navigation2.StartedLifecycleGuard
import util.removeSynchronized

/**
 * Takes [listener] off [host] when its owner is destroyed: kind 1 a back guard, 2 a result
 * listener, any other a clickable listener.
 */
class LifecycleObserver(
    private val kind: Int,
    private val host: NavigationHost,
    private val listener: Any,
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        when (kind) {
            1 -> host.lifecycleObservers.removeSynchronized(listener as StartedLifecycleGuard)
            2 -> host.resultStore.resultListeners.removeSynchronized(listener as ActivityResultListener)
            else -> host.clickableListeners.removeSynchronized(listener as BooleanCallback)
        }
    }
}
