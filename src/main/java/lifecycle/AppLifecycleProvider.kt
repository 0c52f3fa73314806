package lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * The lifecycle of the whole app: started while any activity is visible.
 */
class AppLifecycleProvider {
    fun getLifecycle(): Lifecycle = ProcessLifecycleOwner.get().lifecycle
}
