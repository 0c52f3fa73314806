package adpromo

import promo.CreativeSelector

/** The auto news' selector: what they show of their promo data and the clicks on their pages. */
class AutoNewsSelector : CreativeSelector("auto-news")
