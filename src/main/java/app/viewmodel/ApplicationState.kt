package app.viewmodel

import androidx.lifecycle.Lifecycle

/** The app's state holder; viewModelStore is the lifecycle of the whole app process. */
interface ApplicationState {
    val viewModelStore: Lifecycle
}
