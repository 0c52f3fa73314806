/*
 * Dagger factory that looks up the InsetsController for the held activity and passes it through
 * Checks.requireProvided before returning it.
 */
package di.providers

import androidx.fragment.app.FragmentActivity
import di.ContextHolder
import dagger.internal.Factory
import ui.insets.InsetsController
import ui.insets.InsetsControllers
import util.Checks

class WindowInsetsControllerProvider(
    private val activityHolder: ContextHolder,
) : Factory<InsetsController> {
    override fun get(): InsetsController {
        // Throws ClassCastException unless the holder holds a FragmentActivity.
        val activity = activityHolder.instance as FragmentActivity
        val controller = InsetsControllers.of(activity)
        Checks.requireProvided(controller)
        return controller
    }
}
