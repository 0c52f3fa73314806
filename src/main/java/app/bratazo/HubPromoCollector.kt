package app.bratazo

import ads.rtb.refresh.requestWithRefresh
import app.ads.rtb.RtbResponse
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import com.ixtenix.felis.lanvitec.hub.data.HubConfigResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * HubPromoCollector handles each response; a refresh asks again at once, ignoring the cool-down
 * that follows a successful response.
 */
internal suspend fun LanviTecController.collectHubPromo(
    onSuccess: (String) -> Unit,
    onFailure: (String) -> Unit,
    refresh: Boolean = false,
)  = promoRepository.rtb.requestWithRefresh(
    LanviTecAdUnit.HUB,
    promoRepository.config,
    promoRepository.applicationState,
    promoRepository.connectivityObserver,
    promoRepository.deviceTime,
    ignoreMinTimeInterval = refresh,
)
.collect(HubPromoCollector(this, onSuccess, onFailure))

internal suspend fun LanviTecController.refreshHubPromoCoroutine(
    onSuccess: (String) -> Unit,
    onFailure: (String) -> Unit,
) = collectHubPromo(onSuccess, onFailure, refresh = true)

/**
 * Sends the hub's config for each response: the markup of every bid, as JSON structure where it
 * parses and as the raw string where it doesn't, with the hub's ad-label setting. An error
 * response sends the error instead.
 */
internal class HubPromoCollector(
    private val owner: LanviTecController,
    private val onResult: (String) -> Unit,
    private val onError: (String) -> Unit,
) : FlowCollector<RtbResponse> {
    override suspend fun emit(value: RtbResponse) {
        value.error?.let { err ->
            onError(err.toString())
            return
        }
        val hubConfig = value.adData?.seatBid.orEmpty().flatMap { it.bid }.mapNotNull { bid ->
            bid.adm?.let { adm -> runCatching { owner.jsonParser.fromJson(Any::class.java, adm) }.getOrNull() ?: adm }
        }
        val showAdLabel = owner.promoRepository.findPromoAd(LanviTecAdUnit.HUB)?.showAdLabel == true
        onResult(owner.jsonParser.toJson(HubConfigResponse::class.java, HubConfigResponse(showAdLabel, hubConfig)))
    }
}
