package ads.model

/**
 * The consent and age gate state that an ad network is set up with.
 */
typealias AdData = LegislationData
