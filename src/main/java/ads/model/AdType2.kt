package ads.model

/** The kind of an ad unit: the same constants as [adunit.AdUnitType]. */
typealias AdType2 = adunit.AdUnitType
