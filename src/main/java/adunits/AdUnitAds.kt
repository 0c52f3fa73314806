package adunits

import com.ixtenix.inventory.navidad.core.units.DefaultAdUnitAd

// The inventory's ad units by format, as O7AdsNavidad holds them.

typealias AutoNewsAd = DefaultAdUnitAd
typealias BannerAd = DefaultAdUnitAd
typealias DreamBubbleAd = DefaultAdUnitAd
typealias GameWallGridAd = DefaultAdUnitAd
typealias InterstitialAd = DefaultAdUnitAd
typealias ManualNewsAd = DefaultAdUnitAd
typealias MrecAd = DefaultAdUnitAd
typealias RewardedAd = DefaultAdUnitAd
typealias SplashAd = DefaultAdUnitAd
