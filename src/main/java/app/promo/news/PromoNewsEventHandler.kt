/*
 * Handles one-argument events for a PromoNewsController, with itemId choosing the action. The
 * actions are a button refresh gated on newsInitRequested, a SetNewsReady false message, or
 * clearing the button and refreshing. Every branch returns Unit except the default, which returns
 * null.
 */
package app.promo.news

import kotlinx.coroutines.launch

class PromoNewsEventHandler(val owner: PromoNewsController, val itemId: Int) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        when (itemId) {
            0 -> {
                // Ignores the empty value that comes before the first config.
                if (p != null) {
                    val controller = owner
                    // The refresh is launched only after news initialisation was requested;
                    // otherwise the value is dropped.
                    if (controller.newsInitRequested.get()) {
                        controller.scope.launch(block = PromoNewsLoadCoroutine(controller))
                    }
                }
                return Unit
            }
            1 -> {
                owner.engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsReady", "false")
                return Unit
            }
            2 -> {
                owner.engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsReady", "false")
                return Unit
            }
            else -> {
                val controller = owner
                controller.updateTalbeVioButton(null)
                controller.scope.launch { controller.updateNewsButtons() }
                return null
            }
        }
    }
}
