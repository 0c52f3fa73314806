package rewarded

/** The inventory's rewarded ad unit. */
typealias DefaultRewardedAd = com.ixtenix.inventory.navidad.core.units.DefaultAdUnitAd
