package app.rtb.promo

import android.content.Context
import app.config.AdConfig2
import app.config.ConfigSource
import app.network2.ConnectivityObserver
import app.viewmodel.ApplicationState
import com.ixtenix.felis.core.rtb.dto.RtbPromoCreative
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import device.time.DeviceTime
import imagecache.cacheImage
import json.JsonParser
import json.JsonParserImpl
import promotion.CrossPromoCore
import rtb.RtbRequester
import rtbresult.RtbResult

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

    private suspend fun resolvePromoButtonCreative(result: RtbResult) {
        // Only the first bid of the first seat bid is read; a missing body, seat, bid or markup
        // leaves promoButton as it was.
        val welvaTia =
            result.body?.seatBids?.firstOrNull()?.bids?.firstOrNull()?.welvaTia ?: return
        // Markup that fails to parse also returns early and keeps the previous button.
        val creative =
            runCatching {
                (jsonParser as JsonParserImpl).fromJson(RtbPromoCreative.PromoButton::class.java, welvaTia)
            }.getOrNull() ?: return
        // The button is kept only when its image could be resolved
        val resolvedImage = cacheImage(context, creative.imageUrl)
        promoButton =
            if (resolvedImage != null) {
                // Rebuilt around the cached image, with clickUrl, impressionUrl and placement
                // copied as parsed.
                RtbPromoCreative.PromoButton(
                    resolvedImage,
                    creative.clickUrl,
                    creative.impressionUrl,
                    creative.placement
                )
            } else {
                null
            }
    }

    /**
     * False when the sixth config value or its ad-unit list is null.
     */
    override suspend fun hasPromoButton(): Boolean =
        (config as ConfigSource).getSixthValue()
            ?.adUnits
            ?.any { it.id == LanviTecAdUnit.PROMO_BUTTON.id } == true
}
