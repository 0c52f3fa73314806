package app.rtb.promo

import android.content.Context
import app.config.AdConfig2
import app.network2.ConnectivityObserver
import app.viewmodel.ApplicationState
import com.ixtenix.felis.core.rtb.dto.RtbPromoCreative
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import device.time.DeviceTime
import imagecache.cacheImage
import app.ads.rtb.RtbResponse
import app.network6.JsonParser
import config.AdConfig
import json.JsonParserImpl
import lanvitec.findLanviTecAdUnit
import promotion.CrossPromoCore
import rtb.RtbRequester

class RtbPromoHandler(
    val context: Context,
    val config: AdConfig2,
    val rtb: RtbRequester,
    val jsonParser: JsonParser,
    val applicationState: ApplicationState,
    val connectivityObserver: ConnectivityObserver,
    val deviceTime: DeviceTime,
) : CrossPromoCore.PromoButtonSource {

    override var promoButton: RtbPromoCreative.PromoButton? = null

    /** Requests the promo button's bid; what its creative resolves to lands in [promoButton]. */
    suspend fun fetchPromo() = resolvePromoButtonCreative(rtb.request(LanviTecAdUnit.PROMO_BUTTON) as RtbResponse)

    internal suspend fun resolvePromoButtonCreative(result: RtbResponse) {
        // Only the first bid of the first seat bid is read; a missing body, seat, bid or markup
        // leaves promoButton as it was.
        val welvaTia =
            result.adData?.seatBid?.firstOrNull()?.bid?.firstOrNull()?.adm ?: return
        // Markup that fails to parse also returns early and keeps the previous button.
        val creative =
            runCatching {
                (jsonParser as JsonParserImpl).fromJson(RtbPromoCreative.PromoButton::class.java, welvaTia) as RtbPromoCreative.PromoButton?
            }.getOrNull() ?: return
        // The button is kept only when its image could be resolved
        val resolvedImage = cacheImage(context, creative.imageUrl)
        promoButton =
            if (resolvedImage != null) {
                // Rebuilt around the cached image, with the action URL and trackers copied as
                // parsed.
                creative.copy(imageUrl = resolvedImage)
            } else {
                null
            }
    }

    /**
     * False when the cross-promotion config or its ad-unit list is missing.
     */
    override suspend fun hasPromoButton(): Boolean =
        (config as AdConfig).findLanviTecAdUnit(LanviTecAdUnit.PROMO_BUTTON) != null
}
