package rtbrequest

/** A key of an RTB bid request's ext map, as the config's ad units give it. */
class BidRequestExtKey(val value: String)
