package creatives

/** The store of the promo loaders' creatives that their event sink writes to. */
class CreativeStore
