package news

/** The inventory's auto news ad unit. */
typealias DefaultAutoNewsAd = com.ixtenix.inventory.navidad.core.units.DefaultAdUnitAd
