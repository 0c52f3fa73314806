package app.bratazo

import ads.rtb.refresh.requestWithRefresh
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

/**
 * Suspends until the flow completes.
 */
internal suspend fun LanviTecController.loadEmbeddedPromo(
    onSuccess: (String) -> Unit,
    onFailure: (String) -> Unit,
) =
    promoRepository.rtb.requestWithRefresh(
        LanviTecAdUnit.EMBEDDED_PROMOTION,
        promoRepository.config,
        promoRepository.applicationState,
        promoRepository.connectivityObserver,
        promoRepository.deviceTime,
    )
        .collect(EmbeddedPromoCollector(this, onSuccess, onFailure))
