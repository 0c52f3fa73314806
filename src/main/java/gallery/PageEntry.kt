package gallery

import promo.CreativeInfo

/** One page's entry in a request's rules: the page ([type]) it stands for. */
class PageEntry(val type: CreativeInfo)
