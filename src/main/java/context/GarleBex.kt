package context

/** Which ad a renderer shows: its placement, the network that provided it and its ad unit. */
data class GarleBex(val placementId: String?, val adProviderName: String?, val adUnitId: String?)
