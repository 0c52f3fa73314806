/*
 * Carries one boolean payload option, disableAdaptiveBanners, false unless given.
 */
package com.ixtenix.inventory.navidad.adapters.bidmachine

data class BidmachinePayloadData(
    val disableAdaptiveBanners: Boolean = false
) {
    companion object
}
