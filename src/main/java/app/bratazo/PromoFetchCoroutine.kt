/*
 * Collects the promo-button ad unit's responses as a flow and routes each result, as
 * promoAdUnit.handleResponse classifies it, to the matching promoAdUnit callback, launched in
 * scope.
 */
package app.bratazo

import app.ads.rtb.RtbResponse
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import kotlinx.coroutines.launch

internal suspend fun LanviTecManager.fetchPromo(promoAdUnit: PromoAdUnit) {
    try {
        repository.fetchPromo(adUnitId = LanviTecAdUnit.PROMO_BUTTON).collect { response ->

            when (val result = promoAdUnit.handleResponse(response)) {

                is RtbResponse.PromotionContent -> {
                    scope.launch { promoAdUnit.onPromotionLoaded.invoke(promoAdUnit.impressionTrackers) }
                }

                is RtbResponse.NoContent -> {
                    scope.launch { promoAdUnit.onNoPromotionLoaded.invoke(promoAdUnit.impressionTrackers) }
                }

                is RtbResponse.Error -> {
                    scope.launch { promoAdUnit.onPromotionFailed.invoke(result.exception.toString()) }
                }

                is RtbResponse.ResonseContent -> {}
            }
        }
    } finally {
        // Runs even when collection fails or is cancelled, so later fetchPromoButton calls are not
        // dropped.
        loading = false
    }
}
