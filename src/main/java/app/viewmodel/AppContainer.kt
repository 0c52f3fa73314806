package app.viewmodel

import android.app.Application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

class AppContainer(
    val application: Application
) : ApplicationState {

    /**
     * Read on every access; this container caches nothing itself.
     */
    override val viewModelStore: Lifecycle
        get() = ProcessLifecycleOwner.get().lifecycle
}
