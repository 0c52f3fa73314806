package placement

import app.bridge2.PromoParser
import promo.PromoConfig

/** The queue of the news button's (cross-promo) news: reads their promo data; they come on screen by [animation]. */
class LanviTecConfig : PromoParser() {
    var animation = AnimationType.NONE

    override fun newPromoData(): PromoConfig = PromoConfig(2)
}
