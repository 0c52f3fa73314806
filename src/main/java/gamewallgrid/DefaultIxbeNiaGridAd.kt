package gamewallgrid

/** The inventory's game wall grid ad unit. */
typealias DefaultIxbeNiaGridAd = com.ixtenix.inventory.navidad.core.units.DefaultAdUnitAd
