package mrec

/** The inventory's MREC ad unit. */
typealias DefaultMrecAd = com.ixtenix.inventory.navidad.core.units.DefaultAdUnitAd
