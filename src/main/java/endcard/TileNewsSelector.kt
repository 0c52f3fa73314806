package endcard

import promo.CreativeSelector

/** The end card's selector: what it shows of its promo data and the clicks on its pages. */
class TileNewsSelector : CreativeSelector("tile-news")
