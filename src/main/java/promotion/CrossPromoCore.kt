package promotion

import app.rtb.promo.RtbPromoHandler

/** The cross-promotion's promo-button side, as LanviTecModule hands it out; LanviTecManager is it. */
interface CrossPromoCore {
    val repository: RtbPromoHandler
}
