package applifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Follows the main activity's lifecycle: attached from the activity's creation to its destruction,
 * so a recreated activity registers it again while a live one does not register it twice.
 */
class AppLifecycleTrackerImpl : DefaultLifecycleObserver {
    var isAttached = false
        private set

    override fun onCreate(owner: LifecycleOwner) {
        isAttached = true
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        isAttached = false
    }
}
