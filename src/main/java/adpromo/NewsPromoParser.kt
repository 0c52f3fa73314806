package adpromo

import app.bridge2.PromoParser
import promo.PromoConfig

/** The queue of the auto news ([kind] 0) or the end card ([kind] 1): reads their promo data from the news JSON. */
class NewsPromoParser(val kind: Int) : PromoParser() {
    override fun newPromoData(): PromoConfig = PromoConfig(kind)
}
