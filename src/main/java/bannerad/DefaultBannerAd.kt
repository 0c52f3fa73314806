package bannerad

/** The inventory's banner ad unit. */
typealias DefaultBannerAd = com.ixtenix.inventory.navidad.core.units.DefaultAdUnitAd
