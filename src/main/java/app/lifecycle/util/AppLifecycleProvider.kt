package app.lifecycle.util

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.Flow

/** The lifecycle events of the whole app process, for the ad code to follow. */
interface AppLifecycleProvider {
    val scope: Flow<Lifecycle.Event>
}
