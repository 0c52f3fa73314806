/*
 * Allows going back only while the lifecycle is at least STARTED; otherwise the delegate is never
 * asked.
 */
package app.navigation2

import androidx.lifecycle.Lifecycle
import app.navigation.BackHandler

public class StartedLifecycleGuard(
    private val lifecycle: Lifecycle,
    private val delegate: BackHandler
) : BackHandler {

    override fun canGoBack(): Boolean =
        lifecycle.currentState >= Lifecycle.State.STARTED && delegate.canGoBack()
}
