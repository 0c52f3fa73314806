package interstitial

/** The inventory's interstitial ad unit. */
typealias DefaultInterstitialAd = com.ixtenix.inventory.navidad.core.units.DefaultAdUnitAd
