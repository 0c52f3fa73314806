/*
 * Runs one of four jobs on a payload chosen by step: remove a placeholder view, close the view
 * behind a forwarder's weak reference, destroy an ad container, or run a handler.
 */
package ads.listener

import ads.placeholder.PlaceholderView
import ads.util.ViewUtils
import app.icons.Action
import app.icons.AdContainer
import app.icons.Handler2

internal class ActionTask(
    private val payload: Any,
    private val step: Int,
) : Action {

    override fun execute() {

        when (step) {
            0 -> ViewUtils.removePlaceholder(payload as PlaceholderView)
            1 -> {
                // If the weak reference is already cleared, get() returns null and close is
                // skipped.
                val adView = (payload as AdCallbackForwarder).callbackRef.get()
                adView?.close()
            }

            2 -> {
                (payload as AdContainer).destroy()
            }

            else -> {
                (payload as Handler2).handle()
            }
        }

    }
}
