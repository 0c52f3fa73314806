/*
 * Suspends while collecting the owner's lifecycle scope, handing each emitted value to
 * onLifecycleEvent.
 */
package adcall

import app.lifecycle.util.LifecycleScopeHolder

internal class ConfigCollector(private val owner: AdCall) {
    suspend fun run() {
        (owner.appLifecycle as LifecycleScopeHolder).scope.collect { value ->
            owner.onLifecycleEvent(value)
        }
    }
}
