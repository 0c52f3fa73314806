package me

import com.ixtenix.engine.lanvitec.LanviTecBindingImpl
import app.lanvitec.HubPromoManager
import lanvitec.HubPromoState

/**
 * Null means unknown: there is no promotion holder, or no promotion has been emitted yet.
 */
suspend fun LanviTecBindingImpl.`hubAvailabilityCheck`(): Boolean? {
    val holder = promotionHolder ?: return null
    val value = (holder as HubPromoState).promotionFlow.value ?: return null
    return (value as HubPromoManager).checkAvailability()
}
