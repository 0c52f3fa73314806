package app.promo.news

import engine.EngineMessenger

import kotlinx.coroutines.launch

import session.SessionStarted

/**
 * One-argument handler picked by itemId.
 */
class PromoNewsEventHandler(val owner: PromoNewsController, val itemId: Int) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        when (itemId) {
            0 -> {
                // Ignores every event except SessionStarted.
                if (p is SessionStarted) {
                    val controller = owner
                    // News loads only if a request was already recorded.
                    if (controller.newsRequested.get()) {
                        controller.scope.launch(block = PromoNewsLoadCoroutine(controller))
                    }
                }
                return Unit
            }
            1 -> {
                (owner.engineMessenger as EngineMessenger).sendMessage("PromoNewsPlugin", "SetNewsReady", "false")
                return Unit
            }
            2 -> {
                (owner.engineMessenger as EngineMessenger).sendMessage("PromoNewsPlugin", "SetNewsReady", "false")
                return Unit
            }
            else -> {
                val controller = owner
                controller.updateTalbeVioButton(null)
                controller.scope.launch(block = TalbeVioIconCoroutine(controller))
                // This branch returns null, while the others return Unit.
                return null
            }
        }
    }
}
