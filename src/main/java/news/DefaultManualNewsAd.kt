package news

/** The inventory's manual news ad unit. */
typealias DefaultManualNewsAd = com.ixtenix.inventory.navidad.core.units.DefaultAdUnitAd
