package ads.api

/** A load request that carries the bid (the network's ad payload) to load the ad from. */
class AdRequestWithId(@JvmField val bid: String) : AdLoadParams
