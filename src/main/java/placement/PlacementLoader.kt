package placement

import promo.CreativeSelector

/** The news button's selector: what its news show of their promo data and the clicks on their pages. */
class PlacementLoader : CreativeSelector("talbevio")
