package applovin.payload

/** The AppLovin network's payload flags: a true [forceNormalBanner] keeps banners at the normal size. */
data class ApplovinPayloadData(val forceNormalBanner: Boolean?)
