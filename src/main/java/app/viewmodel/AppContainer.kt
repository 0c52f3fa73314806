package app.viewmodel

import android.app.Application

import androidx.lifecycle.J_2
import androidx.lifecycle.c0_2

class AppContainer(
    val application: Application
) : ApplicationState {

    /**
     * Read on every access; this container caches nothing itself.
     */
    override val viewModelStore: J_2
        get() = c0_2.j.f
}
