package app.bratazo

import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

/**
 * Embedded promotions use randomize = false; this suspends until the flow completes.
 */
internal suspend fun UpgradePath.loadEmbeddedPromo(
    onSuccess: (String) -> Unit,
    onFailure: (String) -> Unit,
) =
    promoRepository.rtbRequester.requestWithRefresh(
        LanviTecAdUnit.EMBEDDED_PROMOTION,
        promoRepository.rtbConfig,
        promoRepository.sessionInfo,
        promoRepository.userInfo,
        promoRepository.deviceInfo,
        sceneTag = "ExampleStudio",
        randomize = false,
    )
        .collect(EmbeddedPromoCollector(this, onSuccess, onFailure))
