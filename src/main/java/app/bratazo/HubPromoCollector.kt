package app.bratazo

import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

/**
 * Hub requests use randomize = true, unlike embedded promotions, and HubPromoCollector handles
 * each response.
 */
internal suspend fun UpgradePath.collectHubPromo(
    onSuccess: (String) -> Unit,
    onFailure: (String) -> Unit,
)  = promoRepository.rtbRequester.requestWithRefresh(
    LanviTecAdUnit.HUB,
    promoRepository.rtbConfig,
    promoRepository.sessionInfo,
    promoRepository.userInfo,
    promoRepository.deviceInfo,
    sceneTag = "ExampleStudio",
    randomize = true,
)
.collect(HubPromoCollector(this, onSuccess, onFailure))
