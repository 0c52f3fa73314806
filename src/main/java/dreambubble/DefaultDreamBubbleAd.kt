package dreambubble

/** The inventory's dream bubble ad unit. */
typealias DefaultDreamBubbleAd = com.ixtenix.inventory.navidad.core.units.DefaultAdUnitAd
