package com.ixtenix.engine.promo

import com.ixtenix.engine.inventory.InventoryBinding

/**
 * Adds an optional toggle to PromoNewsBinding that implementors need not override.
 */
interface LegacyPromoNews : InventoryBinding.PromoNewsBinding {
    // Does nothing unless an implementation overrides it.
    fun setTalbeVioButtonHandlingEnabled(enabled: Boolean) {
    }
}
