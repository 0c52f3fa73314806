/*
 * Binds one PromoNewsController action to a no-argument callback chosen by type. The actions are:
 * updating or clearing the talbeVio button, sending SetNewsReady or SetNewsClosed to
 * PromoNewsPlugin, launching availability checks or button refreshes on the controller's scope, or
 * opening news. Code 6 and the default branch share the controller's newsInitialized flag.
 * Whichever runs first does the initialisation, and every later call of either one opens news.
 */
package app.promo.news

import com.ixtenix.felis.core.rtb.dto.RtbPromoCreative

import kotlinx.coroutines.launch

class PromoNewsCallback(
    val owner: PromoNewsController,
    val type: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (type) {
            0 -> {
                // The image URL is null when promoProvider, its core, its repository or its button
                // is null. In that case null is passed, the same value code 4 sends.
                val controller = owner
                val promoButton: RtbPromoCreative.PromoButton? =
                    controller.promoProvider?.getCore()?.repository?.promoButton
                controller.updateTalbeVioButton(promoButton?.imageUrl)
                return Unit
            }
            1 -> {
                owner.engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsReady", "true")
                return Unit
            }
            2 -> {
                owner.engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsReady", "false")
                return Unit
            }
            3 -> {
                val controller = owner
                controller.updateTalbeVioButton(controller.ads.talbeVio.iconPath)
                return Unit
            }
            4 -> {
                owner.updateTalbeVioButton(null)
                return Unit
            }
            5 -> {
                val controller = owner
                // launch returns at once, so the availability check finishes after invoke has
                // already returned Unit.
                controller.scope.launch { controller.checkDspAutoNewsAvailability() }
                return Unit
            }
            6 -> {
                val controller = owner
                // getAndSet is atomic, so exactly one caller sees false. That caller runs initNews
                // and then reports news as not ready; later calls open auto news.
                if (!controller.newsInitialized.getAndSet(true)) {
                    controller.legacyPromoNewsManager.initNews()
                    controller.engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsReady", "false")
                } else {
                    controller.legacyPromoNewsManager.openAutoNews()
                }
                return Unit
            }
            7 -> {
                val controller = owner
                // Sends the closed message first, then clears the button and queues the button
                // refresh.
                controller.engineMessenger.sendMessage("PromoNewsPlugin", "SetNewsClosed", "true")
                controller.updateTalbeVioButton(null)
                controller.scope.launch { controller.updateNewsButtons() }
                return Unit
            }
            8 -> {
                val controller = owner
                controller.scope.launch { controller.checkDspTalbeVioAvailability() }
                return Unit
            }
            else -> {
                val controller = owner
                // The first call initialises news, clears the button and launches
                // a refresh of the news buttons. Later calls open manual news instead.
                if (!controller.newsInitialized.getAndSet(true)) {
                    controller.legacyPromoNewsManager.initNews()
                    controller.updateTalbeVioButton(null)
                    controller.scope.launch { controller.updateNewsButtons() }
                } else {
                    controller.legacyPromoNewsManager.openTalbeVio()
                }
                return Unit
            }
        }
    }
}
