package app.navigation2

import androidx.lifecycle.Lifecycle
import app.navigation.BackHandler

public class StartedLifecycleGuard(
    private val lifecycle: Lifecycle,
    private val delegate: BackHandler
) : BackHandler {

    /**
     * Back is refused below STARTED, whatever the delegate reports.
     */
    override val canGoBack: Boolean
        get() = lifecycle.currentState >= Lifecycle.State.STARTED && delegate.canGoBack
}
