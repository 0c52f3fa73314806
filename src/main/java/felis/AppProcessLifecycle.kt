package felis

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/** The app process as the inventory follows it: its lifecycle tells when the app comes to the foreground or leaves it. */
class AppProcessLifecycle private constructor() {
    fun lifecycle(): Lifecycle = ProcessLifecycleOwner.get().lifecycle

    companion object {
        private val instance = AppProcessLifecycle()

        @JvmStatic
        fun instance(): AppProcessLifecycle = instance
    }
}
