/*
 * Exposes the lifecycle events of the whole app process as a Flow, taken from
 * ProcessLifecycleOwner.
 */
package app.lifecycle.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.eventFlow
import kotlinx.coroutines.flow.Flow

class LifecycleScopeHolder : AppLifecycleProvider {

    override val scope: Flow<Lifecycle.Event> = ProcessLifecycleOwner.get().lifecycle.eventFlow
}
