/*
 * Turns each RTB response for the embedded promotion into a JSON reply and a promotion stored on
 * the controller. compose takes the first bid's markup, the configured close-button delay and an
 * MRAID or VAST type, and sets owner.embeddedPromotion. It then encodes a reply for onResult. An
 * error response reaches onError only and leaves the stored promotion unchanged.
 */
package app.bratazo

import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import com.ixtenix.felis.lanvitec.hub.data.EmbeddedPromotionData
import com.ixtenix.felis.lanvitec.hub.data.EmbeddedPromotionResponse
import creative.CreativeType
import kotlinx.coroutines.flow.FlowCollector
import app.defaults.BidType as RtbBidType
import app.ads.rtb.RtbResponse

internal class EmbeddedPromoCollector(
    private val owner: LanviTecController,
    private val onResult: (String) -> Unit,
    private val onError: (String) -> Unit,
) : FlowCollector<RtbResponse> {
    override suspend fun emit(value: RtbResponse) = compose(value)

    suspend fun compose(response: RtbResponse) {
        response.error?.let { err ->
            onError(err.toString())
            return
        }
        // An absent seat, bid or markup gives an empty string, and an empty string sets the stored
        // promotion to null.
        val passback = response.adData
            ?.seatBid?.firstOrNull()
            ?.bid?.firstOrNull()
            ?.adm ?: ""

        val state = owner.promoRepository.findPromoAd(LanviTecAdUnit.EMBEDDED_PROMOTION)
        // -1 marks that the config sets no close-button delay for embedded promotions.
        val version = state?.showCloseButtonAfter ?: -1

        val envelope = if (passback.isNotEmpty()) {
            val promoAd = runCatching {
                owner.jsonParser.fromJson(EmbeddedPromotionData.Payload::class.java, passback) as EmbeddedPromotionData.Payload?
            }.getOrNull()
            // Picks the last bid of the first seat that has non-empty prebid targeting, else that
            // seat's last bid; with bids [A targeted, B not], A's type is used, and a missing bid
            // type counts as MRAID.
            val transport = response.adData?.seatBid?.firstOrNull()?.bid?.let { batch ->
                batch.lastOrNull { it.ext?.prebid?.targeting?.isNotEmpty() == true }
                    ?: batch.lastOrNull()
            }?.ext?.prebid.let { it?.bidType ?: RtbBidType.MRAID }

            val kind = if (transport == RtbBidType.VAST) CreativeType.VAST else CreativeType.MRAID

            EmbeddedPromotionData(
                passback,
                promoAd,
                kind,
                version,
            )
        } else {
            null
        }

        owner.embeddedPromotion = envelope

        // The reply carries the markup as parsed JSON, or as the raw string when parsing fails or
        // yields null.
        val result = runCatching { owner.jsonParser.fromJson(Any::class.java, passback) }.getOrNull()
            ?: passback

        val reply = EmbeddedPromotionResponse(
            version,
            result,
        )

        val encoded =
            owner.jsonParser.toJson(EmbeddedPromotionResponse::class.java, reply)

        onResult(encoded)
    }
}
