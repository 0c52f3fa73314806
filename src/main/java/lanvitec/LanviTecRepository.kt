package lanvitec

import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

import config.AdConfig
import config.ConfigImpl
import config.promotions
import org.json.JSONObject
import json.JsonParserImpl
import rtb.RtbRequester
import app.viewmodel.ApplicationState
import app.network2.ConnectivityObserver
import device.time.DeviceTime
import com.ixtenix.felis.core.config.dto.RenderingControlData as PromoAd

internal class LanviTecRepository(
    internal val config: AdConfig,
    internal val rtb: RtbRequester,
    internal val applicationState: ApplicationState,
    internal val connectivityObserver: ConnectivityObserver,
    internal val deviceTime: DeviceTime
) {
    suspend fun findPromoAd(lanviTecAdUnit: LanviTecAdUnit): PromoAd? =
        // A missing cross-promo config or no unit with that id yields null rather than an error.
        config.findLanviTecAdUnit(lanviTecAdUnit)?.optJSONObject("rC")
            ?.let { JsonParserImpl().fromJson(PromoAd::class.java, it.toString()) as PromoAd? }
}

/**
 * The cross-promotion's ad unit ("xp" "aUs") with the unit's id, as JSON; if several entries share
 * the id, the first one wins. Null when the config has none yet.
 */
internal fun AdConfig.findLanviTecAdUnit(unit: LanviTecAdUnit): JSONObject? =
    (this as ConfigImpl).current?.promotions?.firstOrNull { (it as? JSONObject)?.optString("i") == unit.id } as JSONObject?
