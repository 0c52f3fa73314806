/*
 * Reports whether the current promotion offers a hub promo, by reading the holder's current
 * promotion value and asking that value directly.
 */
package me

import com.ixtenix.engine.lanvitec.LanviTecBindingImpl
import app.bratazo.LanviTecController as HubPromoManager
import app.bratazo.LanviTecModule as HubPromoState

/**
 * Null means unknown: there is no promotion holder.
 */
suspend fun LanviTecBindingImpl.`hubAvailabilityCheck`(): Boolean? {
    val holder = promoProvider ?: return null
    val value = (holder as HubPromoState).promotion.value
    return (value as HubPromoManager).hasHubPromo()
}
