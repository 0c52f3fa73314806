package app.ads2

import app.autonews.AutoNews
import app.talbevio.TalbeVio

/**
 * The activity's ads as the promo news uses them; app.ads.AdManager implements it.
 */
interface AdsManager {
    val autoNews: AutoNews
    val talbeVio: TalbeVio
}
