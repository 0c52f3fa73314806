package app.promo.news

import com.ixtenix.felis.core.rtb.dto.RtbPromoCreative

import engine.EngineMessenger

import kotlinx.coroutines.launch

import rtb.RtbPromoSource
import rtb.RtbPromoState

import services.PromoServices
import services.loadIcon

/**
 * Behaviour is picked by type, and every branch returns Unit.
 */
class PromoNewsCallback(
    val owner: PromoNewsController,
    val type: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (type) {
            0 -> {
                val controller = owner
                // A missing promo button gives a null icon URL, which clears the manual news
                // button.
                val promoButton: RtbPromoCreative.PromoButton? =
                    ((controller.rtbPromoSource as RtbPromoSource).currentState() as RtbPromoState).creative.promoButton
                controller.updateTalbeVioButton(promoButton?.iconUrl)
                return Unit
            }
            1 -> {
                (owner.engineMessenger as EngineMessenger).sendMessage("PromoNewsPlugin", "SetNewsReady", "true")
                return Unit
            }
            2 -> {
                (owner.engineMessenger as EngineMessenger).sendMessage("PromoNewsPlugin", "SetNewsReady", "false")
                return Unit
            }
            3 -> {
                val controller = owner
                val iconData = (controller.services as PromoServices).talbeVioProvider.iconData
                controller.updateTalbeVioButton(iconData?.getTalbeVioIconPath())
                return Unit
            }
            4 -> {
                owner.updateTalbeVioButton(null)
                return Unit
            }
            5 -> {
                val controller = owner
                (controller.services as PromoServices).newsProvider.preload(
                    PromoNewsEventHandler(controller, 1),
                    PromoNewsAction(controller, 0),
                    PromoNewsEventHandler(controller, 2)
                )
                return Unit
            }
            6 -> {
                val controller = owner
                // getAndSet makes only the first call initialise news and send SetNewsReady
                // "false". Every later call opens auto news, so the first call never opens it.
                if (!controller.newsInitialized.getAndSet(true)) {
                    controller.legacyPromoNewsManager.initNews()
                    (controller.engineMessenger as EngineMessenger).sendMessage("PromoNewsPlugin", "SetNewsReady", "false")
                } else {
                    controller.legacyPromoNewsManager.openAutoNews()
                }
                return Unit
            }
            7 -> {
                val controller = owner
                (controller.engineMessenger as EngineMessenger).sendMessage("PromoNewsPlugin", "SetNewsClosed", "true")
                controller.updateTalbeVioButton(null)
                controller.scope.launch(block = NewsClosedCoroutine(controller))
                return Unit
            }
            8 -> {
                val controller = owner
                (controller.services as PromoServices).talbeVioProvider.loadIcon(
                    onLoaded = PromoNewsAction(controller, 1),
                    onFailed = PromoNewsEventHandler(controller, 3)
                )
                return Unit
            }
            else -> {
                val controller = owner
                // The first call initialises news, clears the button and launches
                // TalbeVioInitCoroutine. Later calls open manual news instead.
                if (!controller.newsInitialized.getAndSet(true)) {
                    controller.legacyPromoNewsManager.initNews()
                    controller.updateTalbeVioButton(null)
                    controller.scope.launch(block = TalbeVioInitCoroutine(controller))
                } else {
                    controller.legacyPromoNewsManager.openTalbeVio()
                }
                return Unit
            }
        }
    }
}
