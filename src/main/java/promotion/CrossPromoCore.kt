package promotion

import com.ixtenix.felis.core.rtb.dto.RtbPromoCreative

/** The cross-promotion's promo-button side, as LanviTecModule hands it out; LanviTecManager is it. */
interface CrossPromoCore {
    val repository: PromoButtonSource

    /** Fetches the promo button's creative; [onFetched] runs once it is in [repository]. */
    fun fetchPromoButton(onFetched: () -> Any?)

    fun onPromoButtonClicked()

    /** Where the promo button's creative is kept; RtbPromoHandler is it. */
    interface PromoButtonSource {
        val promoButton: RtbPromoCreative.PromoButton?

        suspend fun hasPromoButton(): Boolean
    }
}
