package ads.model

/** The kind of an ad unit: the same constants as [adunit.AdUnitType]. */
typealias AdType = adunit.AdUnitType
