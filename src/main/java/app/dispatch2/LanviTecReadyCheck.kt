/*
 * Reports whether the promo provider's hub has a hub promo. It returns null when there is no promo
 * provider or when its promotion value is null, and otherwise returns the controller's answer.
 */
package app.dispatch2

import com.ixtenix.engine.lanvitec.LanviTecBindingImpl
import app.promotion.LanviTecHub
import app.bratazo.LanviTecController
import app.bratazo.LanviTecModule

internal class LanviTecReadyCheck(
    binding: LanviTecBindingImpl,
) {
    private val binding = binding

    suspend fun check(): Boolean? {
        val wrapper = binding.promoProvider ?: return null
        val lazyValue = (wrapper as LanviTecModule).promotion.value as LanviTecHub? ?: return null
        return (lazyValue as LanviTecController).hasHubPromo()
    }
}
